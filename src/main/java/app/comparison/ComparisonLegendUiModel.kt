/*
 * Holds one comparison legend row's title, score text and color.
 */
package app.comparison

import androidx.annotation.ColorInt
import ui.row.UiModel

/**
 * color is a packed ARGB value, not a resource id.
 */
data class ComparisonLegendUiModel(val title: String,
								   val score: String,
								   @ColorInt val color: Int) : UiModel
