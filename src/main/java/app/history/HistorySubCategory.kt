package app.history

/**
 * A filter sub-category of the points history: its name and, for names without an app string,
 * the localized title sent with the campaign.
 */
data class HistorySubCategory(
    val subCategoryName: String,
    val subcategoryLocalizedValue: String? = null
)
