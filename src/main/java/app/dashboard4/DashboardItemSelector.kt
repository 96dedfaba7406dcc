package app.dashboard4

import app.model.MineRixService

/**
 * Adds the chosen item to the dashboard.
 */
class DashboardItemSelector(private val mineRixService: MineRixService) {

    /**
     * The selection dialog reports the chosen item's id (none when nothing was chosen).
     */
    fun updateItem(itemId: Int?) {
        itemId?.let { mineRixService.setSelectedIndex(it) }
    }
}
