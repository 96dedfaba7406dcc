/*
 * Turns the repository's league standings result into a goal collection, calling cancel on the
 * repository when the subscription is disposed, then exposes it as an Observable. The shared
 * stateless mapper decides whether the result yields an entry.
 */
package app.goals7

import app.api.SportsDataSource
import usecase.Provider
import domain.DomainModelCollection
import goals.domain.CompletedGoalsCount
import io.reactivex.Observable

class AvailableGoalsSource(
    private val availableGoalsRepository: SportsDataSource
) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> =
        availableGoalsRepository.getLeagueStandings()
            .map(AvailableGoalsMapper.instance)
            .doOnDispose { availableGoalsRepository.cancel() }
            .toObservable()

    private class AvailableGoalsMapper private constructor() : (CompletedGoalsCount) -> DomainModelCollection {
        companion object {
            val instance: AvailableGoalsMapper = AvailableGoalsMapper()
        }

        // A count of 3 gives a one-item collection holding the count object; 0 or any negative
        // count gives an empty collection.
        override fun invoke(goal: CompletedGoalsCount): DomainModelCollection =
            when {
                goal.count > 0 -> DomainModelCollection(goal)
                else -> DomainModelCollection()
            }
    }
}
