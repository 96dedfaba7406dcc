package app.dashboard4

import app.model.MineRixService

/**
 * Saves the dashboard's items in the order given.
 */
class DashboardItemReorderer(private val mineRixService: MineRixService) {

    fun reorderItems(itemIds: List<Int>) {
        mineRixService.setDeltaFilter(itemIds)
    }
}
