/*
 * Provides the repository's update stream as available goals, and when a subscriber disposes it,
 * calls cancel on that repository.
 */
package app.goals7

import app.api.SportsDataSource
import usecase.Provider
import domain.DomainModelCollection
import io.reactivex.Observable

class AvailableGoalsObservable(
    private val availableGoalsRepository: SportsDataSource
) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> =
        availableGoalsRepository.observeUpdates()
            .doOnDispose { availableGoalsRepository.cancel() }
}
