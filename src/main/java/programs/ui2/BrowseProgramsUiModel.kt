/*
 * Row model holding a title; launch opens the programs list screen from the given activity.
 */
package programs.ui2

import android.app.Activity
import com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity
import ui.row.UiModel

data class BrowseProgramsUiModel(val title: String) : UiModel {

    fun launch(activity: Activity) {
        ProgramsListActivity.startActivity(activity)
    }
}
