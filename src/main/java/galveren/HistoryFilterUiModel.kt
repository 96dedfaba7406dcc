/*
 * Pairs the active history subcategories with the full subcategory list as one UI row model.
 */
package galveren

import ui.row.UiModel

data class HistoryFilterUiModel(
    val activeSubCategories: List<HistorySubCategoryTypeUiModel>,
    val subCategories: List<HistorySubCategoryTypeUiModel>
) : UiModel
