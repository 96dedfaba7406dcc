package app.sessions.model

import ui.row.UiModel

/**
 * List of program sessions
 */
data class ProgramSessionsUiModel(
    val list: List<PelroLixUiModel>
): UiModel
