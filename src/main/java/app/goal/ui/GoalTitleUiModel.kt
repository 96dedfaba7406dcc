/*
 * Title row that just passes its title to TitleRow's constructor.
 */
package app.goal.ui

import ui.row.TitleRow

class GoalTitleUiModel(title: String) : TitleRow(title) {
}
