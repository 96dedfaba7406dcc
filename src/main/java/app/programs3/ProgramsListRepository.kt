/*
 * Declares paged access to past and upcoming programs, and refresh defaults to false.
 */
package app.programs3

import io.reactivex.Single
import programs2.ProgramsListDomainModel
import repository.Repository

interface ProgramsListRepository : Repository {

    fun getPastPrograms(page: Int, refresh: Boolean = false): Single<ProgramsListDomainModel>

    fun getUpcomingPrograms(page: Int, refresh: Boolean = false): Single<ProgramsListDomainModel>
}
