/*
 * Names a history subcategory, with an optional localized value that defaults to null.
 */
package galveren

data class HistorySubCategoryTypeUiModel(
    val subCategoryName: String,
    val subcategoryLocalizedValue: String? = null
) {
    companion object
}
