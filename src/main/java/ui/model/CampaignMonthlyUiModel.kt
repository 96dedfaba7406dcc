/*
 * Display state for a monthly campaign, with derived properties that choose label and icon
 * resources and build a points string from the raw counts.
 */
package ui.model

import app.ids.AnalyticsActions
import com.ralnoto.tracker.legacy.utils.UnitConverter
import ui.row.UiModel

data class CampaignMonthlyUiModel(
    val campaignTitle: String = "",
    val campaignDescription: String = "",
    val campaignIcon: String = "",
    val availableSlots: Int = 0,
    val usedSlots: Int = 0,
    val pointsRule: Int = 0,
    val isSuccess: Boolean = false,
    val earnedPointToday: Boolean = false,
    val earnedPoints: Int = 0,
    val totalPoints: Int = 0,
    val link: String = ""
) : UiModel {
    
    val pointsRuleLabel: Int
        get() = when {
            // Earning points today counts as active even before the campaign succeeds.
            isSuccess || earnedPointToday -> AnalyticsActions.active
            else -> AnalyticsActions.inactive
        }
    
    /**
     * With more than one slot the text shows earned over total, such as the formatted values of 2
     * and 5 joined by a slash; with one or zero slots it shows only the total.
     */
    val pointsText: String
        get() = if (availableSlots > 1) {
            "${UnitConverter.formatInt(earnedPoints)}/${UnitConverter.formatInt(totalPoints)}"
        } else {
            UnitConverter.formatInt(totalPoints)
        }
    
    val statusIconRes: Int
        get() = if (isSuccess) {
            AnalyticsActions.success
        } else {
            AnalyticsActions.inactive
        }
}
