/*
 * Row model pairing an optional message with the goals destination it targets.
 */
package app.goal.ui

import app.goals.ui.GoalsNavigator.GoalsDestination
import ui.row.UiModel

class GoalCategoryUiModel(val message: String?, val goalsDestination: GoalsDestination) :
    UiModel {
}
