/*
 * Turns the repository's delta stream for the single ID 0 into domain model collections, and
 * cancels the repository when the subscriber disposes.
 */
package app.sleep

import app.domain.model.LongValueDomainModel
import app.domain.model.NoValueDomainModelA
import app.domain.model.NoValueDomainModelB
import app.model.DashboardDomainModel
import app.model.DeltaModel
import app.model.MineRixService
import usecase.Provider
import domain.DomainModelCollection
import io.reactivex.Observable

class DashboardProvider(private var dashboardRepository: MineRixService) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> {
        return dashboardRepository.observeDeltas(listOf(0))
            .map(DashboardMapper)
            .toObservable()
            .doOnDispose {
                // Disposing the returned observable stops the repository's work through cancel().
                dashboardRepository.cancel()
            }
    }

    internal object DashboardMapper : (DashboardDomainModel) -> DomainModelCollection {
        override fun invoke(dashboard: DashboardDomainModel): DomainModelCollection {
            // Only the first LongDeltaZero item counts. When it is present, its value sits between
            // the two no-value models, so a value of 5 gives B, Long(5), A. Without it, an empty
            // collection is emitted.
            val delta = dashboard.items.filterIsInstance<DeltaModel.LongDeltaZero>().firstOrNull()
            return if (delta != null) {
                DomainModelCollection(
                    NoValueDomainModelB(),
                    LongValueDomainModel(delta.value),
                    NoValueDomainModelA()
                )
            } else {
                DomainModelCollection()
            }
        }
    }
}
