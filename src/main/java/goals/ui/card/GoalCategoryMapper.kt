/*
 * Translates category key strings into UI category values and back, using one ordered table. The
 * table's insertion order also sets the display order. fromCategoryKeys sorts keys by their
 * position in the table, then maps them and drops any key the table does not contain.
 */
package goals.ui.card

import goals.category.GoalCategory
import app.goals.model2.GoalCategory as GoalCategoryTypeUiModel
import com.ralnoto.tracker.legacy.utils.AppLog

object GoalCategoryMapper {
    private val domainToUiMap = linkedMapOf(
        GoalCategory.ALL.value to GoalCategoryTypeUiModel.ALL,
        GoalCategory.ACTIVITY.value to GoalCategoryTypeUiModel.ACTIVITY,
        GoalCategory.PHYSICAL_HEALTH.value to GoalCategoryTypeUiModel.PHYSICAL_HEALTH,
        GoalCategory.NUTRITION.value to GoalCategoryTypeUiModel.NUTRITION,
        GoalCategory.SLEEP.value to GoalCategoryTypeUiModel.SLEEP,
        GoalCategory.MENTAL_WELLBEING.value to GoalCategoryTypeUiModel.MENTAL_WELLBEING,
        GoalCategory.MINDFULNESS.value to GoalCategoryTypeUiModel.MINDFULNESS,
        GoalCategory.SELF_CONTROL.value to GoalCategoryTypeUiModel.SELF_CONTROL
    )
    /**
     * Reverse lookup built by swapping each pair. If two keys ever mapped to the same UI value,
     * the later entry would win.
     */
    private val uiToDomainMap = domainToUiMap.entries.associate { it.value to it.key }

    fun fromCategoryKey(category: String): GoalCategoryTypeUiModel? = domainToUiMap[category]

    fun fromCategoryKeys(categories: List<String>): List<GoalCategoryTypeUiModel> {
        return categories
            .sortedWith(CategoryComparator())
            .mapNotNull { domainToUiMap[it] }
    }

    fun toCategoryKey(goalCategoryTypeUiModel: GoalCategoryTypeUiModel): String? {
        val category = uiToDomainMap[goalCategoryTypeUiModel]
        if (category == null) {
            AppLog.logInfo("Cannot find goal category for ${goalCategoryTypeUiModel.name}")
        }
        return category
    }

    private class CategoryComparator() : Comparator<String> {
        /**
         * Ranks keys by their position in the table. For example, the SLEEP key (index 4) sorts
         * before the MINDFULNESS key (index 6). Unknown keys get index -1, so they sort first, but
         * fromCategoryKeys then drops them.
         */
        override fun compare(o1: String, o2: String): Int {
            return compareValues(
                domainToUiMap.keys.indexOf(o1),
                domainToUiMap.keys.indexOf(o2)
            )
        }

    }
}
