/*
 * Content for the good-to-know row. The icons may be null, and the score description is styled
 * text.
 */
package talnofen

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import ui.row.UiModel

data class TalnoFenGoodToKnowUiModel(
    val title: String,
    val wheelIcon: Drawable?,
    val wheelDescription: String,
    val physicalHealthIcon: Drawable?,
    val mentalWellbeingIcon: Drawable?,
    val physicalCalsaNiaDescription: SpannableStringBuilder,
    val done: String,
) : UiModel
