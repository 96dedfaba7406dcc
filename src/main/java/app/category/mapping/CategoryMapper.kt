/*
 * Maps domain article category strings to UI health categories using a fixed table that keeps
 * insertion order. Lookups go only from string to category. A reverse map is built from the same
 * entries when the object initializes.
 */
package app.category.mapping

import articles2.HealthCategory
import articles.ArticleCategory2

object CategoryMapper {
    /**
     * The keys are the string values of the domain categories. Each key points to exactly one UI
     * category.
     */
    private val domainToUiMap: LinkedHashMap<String, HealthCategory> =
        linkedMapOf(
            ArticleCategory2.ACTIVITY.value to HealthCategory.ACTIVITY,
            ArticleCategory2.NUTRITION.value to HealthCategory.NUTRITION,
            ArticleCategory2.SLEEP.value to HealthCategory.SLEEP,
            ArticleCategory2.PHYSICAL_HEALTH.value to HealthCategory.PHYSICAL_HEALTH,
            ArticleCategory2.MENTAL_WELLBEING.value to HealthCategory.MENTAL_WELLBEING,
            ArticleCategory2.MINDFULNESS.value to HealthCategory.MINDFULNESS,
            ArticleCategory2.SELF_CONTROL.value to HealthCategory.SELF_CONTROL,
            ArticleCategory2.FINANCIAL.value to HealthCategory.FINANCIAL,
        )

    // Reverse lookup from the UI category back to its domain key.
    private val uiToDomainMap: Map<HealthCategory, String> =
        domainToUiMap.entries.associate { entry -> entry.value to entry.key }

    /**
     * Matching is exact on the key string. Any string outside the eight keys, or a null-free but
     * unknown value, yields null.
     */
    fun findCategory(category: String): HealthCategory? {
        return domainToUiMap[category]
    }
}
