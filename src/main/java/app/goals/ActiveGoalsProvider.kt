/*
 * Answers a category request from the joined goals of the data source when any of them belong to
 * that category, and otherwise passes the same category to the next source in the chain.
 */
package app.goals

import app.api.GoalsDataSource
import app.goals.model.GoalsCategoryModel
import app.goals.model.GoalsVisibilityModel
import domain.DomainModelCollection
import goals.domain.JoinedGoal
import io.reactivex.Single

class ActiveGoalsProvider(
    private val joinedGoalsRepository: GoalsDataSource,
    private val next: CategoryGoalsSource
) : CategoryGoalsSource {


    override fun getGoals(goalsCategory: String): Single<DomainModelCollection> =
        joinedGoalsRepository
            .getJoinedGoals()
            .flatMap { joinedGoals ->
                val filtaredGoals = joinedGoals.items.filterIsInstance<JoinedGoal>()
                    .filter { it.category == goalsCategory }

                when {
                    // The result holds the visibility model, then the matching goals in source
                    // order, then the category model, so two joined goals in the category give
                    // four items.
                    filtaredGoals.isNotEmpty() -> Single.just(
                        DomainModelCollection(
                            GoalsVisibilityModel(),
                            *filtaredGoals.toTypedArray(),
                            GoalsCategoryModel(goalsCategory)
                        )
                    )
                    else -> next.getGoals(goalsCategory)
                }
            }
}
