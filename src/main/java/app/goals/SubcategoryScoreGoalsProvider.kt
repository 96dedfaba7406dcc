/*
 * Builds a category's goals section from whether the category ranks among the worst. If it does,
 * it takes the first emission of available-goals updates, narrows it to the category, and wraps
 * those goals with a visible flag and a separator. If it does not, it yields only a visibility
 * model and a category header. It has no next source, so it ends any chain it is placed in.
 */
package app.goals

import app.api.SportsDataSource
import app.goals.model.GoalsVisibilityModel
import categories.CategoryWorstRepository
import domain.DomainModelCollection
import goals.domain.AvailableGoals
import goals.domain.GoalFilter
import goals.domain.GoalsCategoryHeader
import io.reactivex.Observable
import io.reactivex.Single
import separator.GoalsSeparatorModel

class SubcategoryScoreGoalsProvider(
    private val subcategoryScoreRepository: CategoryWorstRepository,
    private val availableGoalsRepository: SportsDataSource
) : CategoryGoalsSource {

    override fun getGoals(goalsCategory: String): Single<DomainModelCollection> = subcategoryScoreRepository
        .isCategoryAmongWorst(goalsCategory)
        .flatMap {
            // For a true flag, firstOrError makes the Single fail if the updates stream completes
            // without emitting anything.
            val availableGoals = when {
                it -> availableGoalsRepository
                    .observeUpdates()
                    .flatMap { collection ->
                        val goalsCollection = collection.items.firstOrNull() as? AvailableGoals

                        // recommended goals of the category if there are any, otherwise all goals of the category
                        val availableGoalsByCategory = goalsCollection?.items
                            ?.filter { goal -> goal.category == goalsCategory }
                            ?.let { list -> list.filter { goal -> goal.isRecommended }.ifEmpty { list } }

                        when {
                            // A null list, from a first item that is missing or is not
                            // AvailableGoals, and a category with no goals both yield an empty
                            // collection with no visibility flag.
                            availableGoalsByCategory.isNullOrEmpty() -> Observable.just(DomainModelCollection())
                            else -> Observable.just(
                                DomainModelCollection(
                                    GoalsVisibilityModel(true),
                                    GoalsSeparatorModel(),
                                    AvailableGoals(availableGoalsByCategory, GoalFilter("", emptyList()))
                                )
                            )
                        }
                    }
                    .firstOrError()
                else -> Single.just(
                    DomainModelCollection(
                        GoalsVisibilityModel(),
                        GoalsCategoryHeader(goalsCategory)
                    )
                )//category is not among worst
            }

            availableGoals
        }
}
