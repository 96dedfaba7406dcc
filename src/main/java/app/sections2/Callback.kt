/*
 * Use case that loads programs for a coach category and keeps only ProgramSection items that hold
 * programs. It returns them as one collection headed by a SectionMarker, or as an empty collection
 * when none remain.
 */
package app.sections2

import app.category.CoachCategory
import usecase.ParamUseCase
import domain.DomainModelCollection
import io.reactivex.Observable
import rx.schedulers.AppSchedulers

class Callback(private val availableProgramsSectionRepository: AvailableProgramsSectionRepository) : ParamUseCase<CoachCategory, DomainModelCollection> {

    override fun execute(params: CoachCategory): Observable<DomainModelCollection> {
        // After filter the Single becomes a Maybe, so defaultIfEmpty supplies the empty collection
        // and toObservable emits exactly one item; the fetch is subscribed on the computation
        // scheduler.
        return availableProgramsSectionRepository.fetchPrograms(params)
            .subscribeOn(AppSchedulers.computation())
            .map { it.items.filterIsInstance<ProgramSection>().filter { section -> section.programs.isNotEmpty() } }
            .filter { list -> list.isNotEmpty() }
            // Non-empty sections are emitted after a leading section marker
            .map { list ->
                DomainModelCollection(
                    (listOf(SectionMarker()) + list)
                )
            }
            .defaultIfEmpty(DomainModelCollection())
            .toObservable()
    }
}
