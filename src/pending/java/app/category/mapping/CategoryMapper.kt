package app.category.mapping

import articles2.HealthCategory
import com.ralnoto.tracker.legacy.model.beans.ArticleCategory

object CategoryMapper {
    /**
     * Insertion order is kept, so iteration follows the order listed here; each domain string maps
     * to exactly one UI category.
     */
    private val domainToUiMap: LinkedHashMap<String, HealthCategory> =
        linkedMapOf(
            ArticleCategory.ACTIVITY.value to HealthCategory.ACTIVITY,
            ArticleCategory.NUTRITION.value to HealthCategory.NUTRITION,
            ArticleCategory.SLEEP.value to HealthCategory.SLEEP,
            ArticleCategory.PHYSICAL_HEALTH.value to HealthCategory.PHYSICAL_HEALTH,
            ArticleCategory.MENTAL_WELLBEING.value to HealthCategory.MENTAL_WELLBEING,
            ArticleCategory.MINDFULNESS.value to HealthCategory.MINDFULNESS,
            ArticleCategory.SELF_CONTROL.value to HealthCategory.SELF_CONTROL,
            ArticleCategory.FINANCIAL.value to HealthCategory.FINANCIAL,
        )

    // Reverse lookup from the UI category back to its domain key.
    private val uiToDomainMap: Map<HealthCategory, String> =
        domainToUiMap.entries.associate { entry -> entry.value to entry.key }

    /**
     * Returns null for any string not listed above, including an empty string; matching is exact
     * and case-sensitive.
     */
    fun findCategory(category: String): HealthCategory? {
        return domainToUiMap[category]
    }
}
