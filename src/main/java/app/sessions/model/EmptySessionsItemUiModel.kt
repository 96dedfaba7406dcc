/*
 * UI row model with text and a link title; its one method opens the programs list with a status
 * chosen by the stored flag.
 */
package app.sessions.model

import android.app.Activity
import programs4.ProgramStatusSelectorUiModel.ProgramStatus
import com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity
import ui.row.UiModel

data class EmptySessionsItemUiModel(
    val text: String,
    val linkTitle: String,
    val leadsToUpcomingPrograms: Boolean
) : UiModel {

    fun navigateToPrograms(activity: Activity) {
        // The Boolean when is exhaustive: true picks UPCOMING, false picks PAST.
        val programStatus = when (leadsToUpcomingPrograms) {
            true -> ProgramStatus.UPCOMING
            false -> ProgramStatus.PAST
        }
        ProgramsListActivity.startActivity(activity, programStatus)
    }
}
