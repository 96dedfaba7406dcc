package app.dashboard4

import app.model.MineRixService

/**
 * Adds the chosen item to the dashboard.
 */
class DashboardItemSelector(private val mineRixService: MineRixService) {

    fun updateItem(itemId: Int) {
        mineRixService.setSelectedIndex(itemId)
    }
}
