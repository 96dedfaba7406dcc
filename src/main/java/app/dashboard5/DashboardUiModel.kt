/*
 * Holds the dashboard rows and title. onCheckedChanged changes isRefreshing in place.
 */
package app.dashboard5

import androidx.annotation.StringRes
import ui.row.ToggleRow
import ui.row.UiModel

data class DashboardUiModel(
    val items: List<UiModel>,
    @StringRes val titleResId: Int,
    var isRefreshing: Boolean
) : ToggleRow {
    override fun onCheckedChanged(isChecked: Boolean) {
        isRefreshing = isChecked
    }
}
