/*
 * Row model carrying only a goals destination and no text.
 */
package app.goal.ui

import app.goals.ui.GoalsNavigator.GoalsDestination
import ui.row.UiModel

class GoalDestinationUiModel(val goalDestination: GoalsDestination) : UiModel {
}
