/*
 * Groups the day list with the week and month summaries; any of them is null when its domain data
 * is missing.
 */
package app.ui.summary

import ui.row.UiModel

data class MineRixUiModel(
    val daySection: List<MineRixDeltaDetailsUiModel>?,
    val weekSection: MineRixDeltaDetailsUiModel?,
    val monthSection: MineRixDeltaDetailsUiModel?
) : UiModel
