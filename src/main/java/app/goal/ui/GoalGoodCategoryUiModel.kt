/*
 * Data-class row with full message, action part and destination, compared by value.
 */
package app.goal.ui

import app.goals.ui.GoalsNavigator.GoalsDestination
import ui.row.UiModel

data class GoalGoodCategoryUiModel(
    val messageFull: String,
    val messageActionPart: String,
    val goalsDestination: GoalsDestination
) : UiModel {
}
