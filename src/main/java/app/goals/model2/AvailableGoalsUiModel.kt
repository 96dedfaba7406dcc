/*
 * State of a goal catalog: its goals, its categories and the active category, which can change.
 */
package app.goals.model2

import ui.row.UiModel

data class AvailableGoalsUiModel(
    val goals: List<CatalogGoalUiModel>,
    var activeCategory: GoalCategory?,
    val categories: List<GoalCategory>
) : UiModel
