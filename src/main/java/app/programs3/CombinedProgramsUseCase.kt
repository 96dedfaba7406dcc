/*
 * Requests upcoming and past programs for the same page with refresh set to true and zips them
 * into one model. If either request fails, the combined result fails.
 */
package app.programs3

import programs2.AllProgramsListsDomainModel

class CombinedProgramsUseCase(private val programsListRepository: ProgramsListRepository) {

    operator fun invoke(page: Int) =
        programsListRepository.getUpcomingPrograms(page, true).zipWith(
            programsListRepository.getPastPrograms(page, true)
        ) { upcoming, past ->
            AllProgramsListsDomainModel(upcoming, past)
        }
}
