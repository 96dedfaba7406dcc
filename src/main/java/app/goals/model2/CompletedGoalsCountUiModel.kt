/*
 * Holds the number of completed goals for display.
 */
package app.goals.model2

import ui.row.UiModel

data class CompletedGoalsCountUiModel(
    val count: Int
): UiModel
