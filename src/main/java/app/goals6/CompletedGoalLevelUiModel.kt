/*
 * Level shown on a completed goal: an optional title and drawable.
 */
package app.goals6

import android.graphics.drawable.Drawable

data class CompletedGoalLevelUiModel (
        val title: String?,
        val drawable: Drawable?
)
