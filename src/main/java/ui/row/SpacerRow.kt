/*
 * Spacer row model whose size and color default to DrawableRes2 values.
 */
package ui.row

import app.ids.DrawableRes2

class SpacerRow(
    val sizeRes: Int = DrawableRes2.spacerSize,
    val colorRes: Int = DrawableRes2.spacerColor,
    val showDivider: Boolean = true
) : UiModel
