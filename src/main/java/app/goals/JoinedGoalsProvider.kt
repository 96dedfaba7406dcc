/*
 * Stops the chain when the data source counts more than two goals, emitting a visibility model
 * with an empty-goals model in place of the category's goals.
 */
package app.goals

import app.api.GoalsDataSource
import app.goals.model.EmptyGoalsModel
import app.goals.model.GoalsVisibilityModel
import domain.DomainModelCollection
import io.reactivex.Single

class JoinedGoalsProvider(private val joinedGoalsRepository: GoalsDataSource,
                          private val next: CategoryGoalsSource) : CategoryGoalsSource {

    override fun getGoals(goalsCategory: String): Single<DomainModelCollection> {
        return joinedGoalsRepository.getGoalsCount()
            .flatMap { activeCount ->
                when {
                    // The threshold is strict: a count of 3 short-circuits, while 2 or fewer
                    // defers to next with the same category.
                    activeCount > 2 -> Single.just(DomainModelCollection(GoalsVisibilityModel(), EmptyGoalsModel()))
                    else -> next.getGoals(goalsCategory)
                }
            }
    }
}
