/*
 * Same fields as GoalGoodCategoryUiModel, but as a plain class it is compared by identity.
 */
package app.goal.ui

import app.goals.ui.GoalsNavigator.GoalsDestination
import ui.row.UiModel

class GoalMessageUiModel(
    val messageFull: String,
    val messageActionPart: String,
    val goalsDestination: GoalsDestination
) : UiModel {
}
