/*
 * Passes a page request straight to the repository's past programs, leaving refresh at its default
 * of false.
 */
package app.programs3

import io.reactivex.Single
import programs2.ProgramsListDomainModel

class GetPastProgramsUseCase(private val programsListRepository: ProgramsListRepository) {

    operator fun invoke(page: Int): Single<ProgramsListDomainModel> =
        programsListRepository.getPastPrograms(page)
}
