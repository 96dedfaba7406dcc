/*
 * One level of a goal. scrollToMeFlag marks the level to bring into view.
 */
package app.goals.model2

import android.graphics.drawable.Drawable
import ui.row.UiModel

data class GoalLevelUiModel(
    val level: Int,
    val duration: String,
    val levelDescription: String?,
    val levelTitleDrawable: Drawable?,
    val levelTitle: String?,
    val tags: List<Drawable>,
    val scrollToMeFlag: Boolean
) : UiModel
