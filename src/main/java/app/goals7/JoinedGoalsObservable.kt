/*
 * Loads the joined goals once from the repository and exposes them as an Observable, reshaping
 * them through a shared stateless mapper.
 */
package app.goals7

import usecase.Provider
import domain.DomainModelCollection
import goals.domain.EmptyGoal
import io.reactivex.Observable
import app.api.GoalsDataSource

class JoinedGoalsObservable(
    private val joinedGoalsRepository: GoalsDataSource
) : Provider<DomainModelCollection> {

    override fun invoke(): Observable<DomainModelCollection> =
        joinedGoalsRepository.getJoinedGoals()
            .map(JoinedGoalsMapper.instance)
            .toObservable()

    private class JoinedGoalsMapper private constructor() : (DomainModelCollection) -> DomainModelCollection {
        companion object {
            val instance: JoinedGoalsMapper = JoinedGoalsMapper()
        }

        // Two joined goals become three items with EmptyGoal first; an empty input yields an empty
        // collection with no placeholder, so consumers can tell "none joined" apart.
        override fun invoke(goal: DomainModelCollection): DomainModelCollection =
            when {
                // Joined goals are listed after a leading empty goal entry
                goal.items.isNotEmpty() -> DomainModelCollection(
                    items = listOf(EmptyGoal()) + goal.items
                )
                else -> DomainModelCollection()
            }
    }
}
