/*
 * Header row for a navigation list, labelled by a string resource or literal text.
 */
package ui

import androidx.annotation.StringRes
import ui.row.UiModel

data class AboutNavHeaderUiModel(
    @StringRes
    val stringRes: Int? = null,
    val text: String? = null,
) : UiModel
