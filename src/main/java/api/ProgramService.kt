/*
 * Defines a Repository that fetches one program page by its id.
 */
package api

import repository.Repository
import domain.PageDomainModel
import io.reactivex.Observable

interface ProgramService : Repository {
    fun fetchProgram(programId: String): Observable<PageDomainModel>
}
