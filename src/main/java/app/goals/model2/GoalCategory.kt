/*
 * Goal categories, each tying together a title string resource and icon resources. Every entry
 * except ALL also sets a secondary icon; ALL keeps the default of 0. Entries are declared with ALL
 * first, so values() and ordinal list ALL before the specific categories.
 */
package app.goals.model2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.StringIds

enum class GoalCategory(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val secondaryIconRes: Int = 0
) {
    ALL(titleRes = StringIds.goalCategoryAll, iconRes = DrawableIds.icGoalCategoryAll),
    /**
     * The specific categories from here on all follow the same pattern: a title, a primary icon
     * and a secondary icon.
     */
    ACTIVITY(
        titleRes = StringIds.goalCategoryActivity,
        iconRes = DrawableIds.icGoalCategoryActivity,
        secondaryIconRes = DrawableIds.icGoalCategoryActivitySecondary
    ),
    PHYSICAL_HEALTH(
            titleRes = StringIds.goalCategoryPhysicalHealth,
        iconRes = DrawableIds.icGoalCategoryPhysicalHealth,
        secondaryIconRes = DrawableIds.icGoalCategoryPhysicalHealthSecondary
    ),
    NUTRITION(
        titleRes = StringIds.goalCategoryNutrition,
        iconRes = DrawableIds.icGoalCategoryNutrition,
        secondaryIconRes = DrawableIds.icGoalCategoryNutritionSecondary
    ),
    SLEEP(
        titleRes = StringIds.goalCategorySleep,
        iconRes = DrawableIds.icGoalCategorySleep,
        secondaryIconRes = DrawableIds.icGoalCategorySleepSecondary
    ),
    MENTAL_WELLBEING(
        titleRes = StringIds.goalCategoryMentalWellbeing,
        iconRes = DrawableIds.icGoalCategoryMentalWellbeing,
        secondaryIconRes = DrawableIds.icGoalCategoryMentalWellbeingSecondary
    ),
    MINDFULNESS(
        titleRes = StringIds.goalCategoryMindfulness,
        iconRes = DrawableIds.icGoalCategoryMindfulness,
        secondaryIconRes = DrawableIds.icGoalCategoryMindfulnessSecondary
    ),
    SELF_CONTROL(
        titleRes = StringIds.goalCategorySelfControl,
        iconRes = DrawableIds.icGoalCategorySelfControl,
        secondaryIconRes = DrawableIds.icGoalCategorySelfControlSecondary
    )
}
