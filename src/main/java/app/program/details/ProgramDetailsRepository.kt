/*
 * Loads a program's description by id, emitting one result or an error.
 */
package app.program.details

import io.reactivex.Single

interface ProgramDetailsRepository {
    fun loadProgramDetails(id: String, byKey: Boolean): Single<ProgramDescriptionDomainModel>
}
