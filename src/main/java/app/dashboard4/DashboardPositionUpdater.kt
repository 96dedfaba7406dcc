package app.dashboard4

import app.model.MineRixService

/**
 * Takes an item off the dashboard.
 */
class DashboardPositionUpdater(private val mineRixService: MineRixService) {

    fun setPosition(itemId: Int) {
        mineRixService.selectPage(itemId)
    }
}
