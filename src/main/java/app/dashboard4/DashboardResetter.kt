package app.dashboard4

import app.model.MineRixService

/**
 * Shows the dashboard's items again from the saved order.
 */
class DashboardResetter(private val mineRixService: MineRixService) {

    fun resetDashboard() {
        mineRixService.refresh()
    }
}
