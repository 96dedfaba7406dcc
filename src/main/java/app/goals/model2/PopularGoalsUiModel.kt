/*
 * Wraps a list of CatalogGoalUiModel items as one UiModel, so the whole list forms a single row.
 */
package app.goals.model2

import ui.row.UiModel

data class PopularGoalsUiModel(
    val goals: List<CatalogGoalUiModel>
) : UiModel
