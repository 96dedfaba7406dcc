/*
 * Carries a balance and a uri for the header row.
 */
package ui.model

import ui.row.UiModel

data class EarningHeaderUiModel(
    val balance: Int,
    val uri: String,
) : UiModel
