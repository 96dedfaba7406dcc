/*
 * Builds the goals section for the program home screen as one DomainModelCollection. It fetches
 * joined goals with refresh, then active goals, then joins and caps both lists. A non-empty result
 * is wrapped with a GoalsVisibilityModel in front and an all-categories GoalsCategoryModel at the
 * end. Disposing the stream cancels both repositories.
 */
package app.home.sections

import api.BaseProgramService
import app.api.GoalsDataSource
import app.goals.model.ActiveGoalsRepository
import app.goals.model.GoalsCategoryModel
import app.goals.model.GoalsVisibilityModel
import com.ralnoto.tracker.legacy.model.beans.coach.Category.ALL_GOALS_CATEGORIES
import domain.DomainModelCollection
import io.reactivex.Observable

class GoalsSectionsProvider(
    private val goalsSectionRepository: ActiveGoalsRepository,
    private val newGoalsSectionRepository: GoalsDataSource
) : BaseProgramService {

    companion object {
        /**
         * Used both as the count requested from the active goals repository and as the cap on the
         * merged list.
         */
        private const val PER_PAGE_COUNT = 250
    }

    override fun invoke(): Observable<DomainModelCollection> =
        newGoalsSectionRepository.getJoinedGoals(refresh = true)
        .toObservable()
        .flatMap { newGoalsDomainModelCollection ->
            val domainModels = newGoalsDomainModelCollection.items
            goalsSectionRepository.getActiveGoalsSection(count = PER_PAGE_COUNT)
                .toObservable()
                .flatMap {
                    // Joined goals come first and so win the cap. With 200 joined and 100 active,
                    // all 200 joined goals and the first 50 active ones are kept.
                    val result = (domainModels + it.items).take(PER_PAGE_COUNT)
                    // With no goals at all, an empty collection is emitted, without the visibility
                    // or category models.
                    if (result.isEmpty()) {
                        return@flatMap Observable.just(DomainModelCollection())
                    }
                    val goalsVisibilityModel = GoalsVisibilityModel()
                    val alternateResult = listOf(goalsVisibilityModel) + result
                    val goalsCategoryModel = GoalsCategoryModel(ALL_GOALS_CATEGORIES.categoryString)
                    val set = (alternateResult + goalsCategoryModel)
                    Observable.just(DomainModelCollection(set))
                }
        }.doOnDispose {
            // Both repositories are cancelled when the subscriber disposes.
            goalsSectionRepository.cancel()
            newGoalsSectionRepository.cancel()
        }
}
