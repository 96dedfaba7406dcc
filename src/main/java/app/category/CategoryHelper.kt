/*
 * Builds and parses comma-joined category label strings. CoachCategory calls joinCategories for
 * its composite entries and buildCoachCategories for ALL while its entries are still being
 * created.
 */
package app.category

import app.resources.AppConfig

object CategoryHelper {

    fun buildCoachCategories(): String {
        val categories = mutableListOf(
            CoachCategory.FENVERIA,
            CoachCategory.MENTAL,
            CoachCategory.MOVEMENT,
            CoachCategory.NUTRITION,
            CoachCategory.LIFESTYLE,
            CoachCategory.STRESS,
            CoachCategory.SLEEP,
            CoachCategory.SMOKING,
            CoachCategory.BODY,
            CoachCategory.MEDICAL
        )

        // The flag is read on every call, but ALL keeps the label built once, when the enum is
        // first initialized.
        if (AppConfig.showCoachFinancialCategory()) {
            categories.add(CoachCategory.FINANCIAL)
        }
        return joinCategories(*categories.toTypedArray())
    }

    /**
     * Joins Coach Categories to a string containing the [CoachCategory.label]
     * of the entries separated by comma
     */
    fun joinCategories(vararg categories: CoachCategory): String {
        return StringBuilder().apply {
            categories.forEach { category ->
                if (isNotEmpty()) {
                    append(",")
                }
                append(category.label)
            }
        }.toString()
    }

    /**
     * Matches the exact label and takes the first hit in declaration order; null or unmatched text
     * falls back to ALL.
     */
    fun findCategory(category: String?): CoachCategory {
        return CoachCategory.values().find { it.label == category } ?: CoachCategory.ALL
    }
}
