/*
 * Expiry text, which may be null, plus a start-alignment flag.
 */
package ui.model

import ui.row.UiModel

data class PointsExpiryUiModel(
    val text: String?,
    val alignToStart: Boolean
) : UiModel
