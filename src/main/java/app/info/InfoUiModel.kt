/*
 * Immutable UI state holding a points-info flag and promotion rows.
 */
package app.info

import ui.row.UiModel

data class InfoUiModel(val showPointsInfo: Boolean, val promotions: List<UiModel>)
