/*
 * A UI model for choosing between upcoming and past program sessions.
 */
package programs

import ui.row.UiModel

data class ProgramSessionsStatusSelectorUiModel(
    val sessionStatus: SessionStatus
) : UiModel {
    enum class SessionStatus {
        UPCOMING,
        PAST
    }
}
