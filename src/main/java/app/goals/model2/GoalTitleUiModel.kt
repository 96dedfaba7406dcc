/*
 * Row model pairing an optional icon with an optional title; either may be null.
 */
package app.goals.model2

import android.graphics.drawable.Drawable
import ui.row.UiModel

data class GoalTitleUiModel(
    val icon: Drawable?,
    val title: String?
) : UiModel
