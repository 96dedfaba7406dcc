/*
 * Holds the selected program status, which defaults to UPCOMING.
 */
package programs4

import ui.row.UiModel

data class ProgramStatusSelectorUiModel(
    val programStatus: ProgramStatus = ProgramStatus.UPCOMING
) : UiModel {

    enum class ProgramStatus {
        UPCOMING,
        PAST
    }
}
