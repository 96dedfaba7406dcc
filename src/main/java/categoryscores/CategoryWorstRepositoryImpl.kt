package categoryscores

import api2.ScoreService
import categories.CategoryWorstRepository
import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import goals.category.GoalCategory
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import schedulers.AppSchedulers

/**
 * Ranks the goal categories by the user's current health score values (subscores, and the body
 * and feeling components for physical health and mental wellbeing) and tells whether a category
 * is among the lowest ones. A category without a value is never among the worst.
 */
class CategoryWorstRepositoryImpl(
    private val healthScoreEmitterDataSource: ScoreService
) : CategoryWorstRepository {

    override fun isCategoryAmongWorst(category: String, getsWorst: Int): Single<Boolean> =
        Single.zip(
            healthScoreEmitterDataSource.getSubscores().firstOrError(),
            healthScoreEmitterDataSource.getComponents().firstOrError(),
            BiFunction<Subscores?, Components?, Boolean> { subscores, components ->
                scores(subscores ?: Subscores(), components ?: Components())
                    .filter { it.second != null }
                    .sortedBy { it.second }
                    .take(getsWorst)
                    .any { it.first == category }
            })
            .subscribeOn(AppSchedulers.io())

    private fun scores(subscores: Subscores, components: Components): List<Pair<String, Float?>> = listOf(
        GoalCategory.ACTIVITY.value to subscores.movement,
        GoalCategory.PHYSICAL_HEALTH.value to components.body,
        GoalCategory.NUTRITION.value to subscores.nutrition,
        GoalCategory.SLEEP.value to subscores.sleep,
        GoalCategory.MENTAL_WELLBEING.value to components.feeling,
        GoalCategory.MINDFULNESS.value to subscores.mindfulness,
        GoalCategory.SELF_CONTROL.value to subscores.peldenia
    )
}
