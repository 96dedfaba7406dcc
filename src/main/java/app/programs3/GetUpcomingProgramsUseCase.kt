/*
 * Fetches one page of upcoming programs and rebuilds its list. The original throwable and hasMore
 * flag are kept.
 */
package app.programs3

import domain.DomainModelCollection
import io.reactivex.Single
import programs2.EmptyProgramsModel
import programs2.ProgramsListDomainModel

class GetUpcomingProgramsUseCase(private val programsListRepository: ProgramsListRepository) {

    // Placeholder entries are dropped from the upcoming list.
    operator fun invoke(page: Int): Single<ProgramsListDomainModel> =
        programsListRepository.getUpcomingPrograms(page).map { programsListDomainModel ->
            val domainModels = programsListDomainModel.programs.items.filter {
                // The exact class is compared, so subclasses of EmptyProgramsModel are kept. For
                // example, [A, Empty, B] becomes [A, B].
                it.javaClass != EmptyProgramsModel::class.java
            }
            val domainModel = DomainModelCollection(
                items = domainModels,
                throwable = programsListDomainModel.programs.throwable
            )
            // hasMore comes from the source page, so it can stay true even when filtering left the
            // page empty.
            ProgramsListDomainModel(domainModel, programsListDomainModel.hasMore)
        }
}
