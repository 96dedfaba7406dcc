/*
 * Holds upcoming and past program rows with has-more flags and a status selector; by default both
 * lists are empty.
 */
package programs4

import ui.row.UiModel

data class ProgramsListsUiModel(
    val upcomingPrograms: List<UiModel> = emptyList(),
    val pastPrograms: List<UiModel> = emptyList(),
    val hasMoreUpcoming: Boolean = false,
    val hasMorePast: Boolean = false,
    val statusSelector: ProgramStatusSelectorUiModel = ProgramStatusSelectorUiModel()
)
