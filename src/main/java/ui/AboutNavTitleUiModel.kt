/*
 * Title row for a navigation list, labelled by resource or text, carrying either a static item
 * type or a URI.
 */
package ui

import androidx.annotation.StringRes
import ui.row.UiModel

data class AboutNavTitleUiModel(
    @StringRes
    val stringRes: Int? = null,
    val text: String? = null,
    val staticItemType: String? = null,
    val uri: String? = null,
) : UiModel
