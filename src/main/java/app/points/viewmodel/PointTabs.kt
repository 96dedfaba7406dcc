/*
 * Builds ordered tab lists that pair each earning section with its title resource: POINTS only
 * when asked, HISTORY always, and PROGRAM when the config enables it.
 */
package app.points.viewmodel

import app.deeplink2.ChartStringRes
import app.resources.AppConfig
import ui.model.EarningSection

fun createPointTabs(showPoints: Boolean): MutableList<Pair<EarningSection, Int>> {
    return mutableListOf<Pair<EarningSection, Int>>().apply {
        if (showPoints) {
            add(Pair(EarningSection.POINTS, ChartStringRes.pointsTabTitle))
        }
        add(Pair(EarningSection.HISTORY, ChartStringRes.historyTabTitle))
        if (AppConfig.isProgramTabEnabled()) {
            add(Pair(EarningSection.PROGRAM, ChartStringRes.programTabTitle))
        }
    }
}

fun addInfoTab(pointTabs: MutableList<Pair<EarningSection, Int>>): Boolean {
    // Returns false and leaves the list unchanged when an INFO tab already exists, so INFO is
    // added at most once.
    if (pointTabs.filter { it.first == EarningSection.INFO }.isNotEmpty()) return false
    pointTabs.add(Pair(EarningSection.INFO, ChartStringRes.infoTabTitle))
    return true
}
