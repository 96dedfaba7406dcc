/*
 * Display state for a special campaign with an end time and a frequency title. Derived properties
 * pick the status text, icon and badge resources from isSuccess and earnedPointsToday, and build a
 * points string from the counts.
 */
package ui.model

import app.deeplink2.ColorRes2
import com.ralnoto.tracker.legacy.utils.UnitConverter
import ui.row.UiModel

data class CampaignSpecialUiModel(
    val campaignFrequencyTitle: String = "",
    val campaignTitle: String = "",
    val campaignDescription: String = "",
    val availableSlots: Int = 0,
    val usedSlots: Int = 0,
    val pointsRule: Int = 0,
    val campaignIcon: String = "",
    val isSuccess: Boolean = false,
    val earnedPoints: Int = 0,
    val totalPoints: Int = 0,
    val earnedPointsToday: Boolean = false,
    val link: String = "",
    val endsAt: String = ""
) : UiModel {
    
    /**
     * Several slots show earned and total joined by a slash; a single slot or no slot shows only
     * the total.
     */
    val pointsText: String
        get() = if (availableSlots > 1) {
            "${UnitConverter.formatInt(earnedPoints)}/${UnitConverter.formatInt(totalPoints)}"
        } else {
            UnitConverter.formatInt(totalPoints)
        }
    
    val statusTextRes: Int
        get() = if (isSuccess) ColorRes2.success else ColorRes2.inactiveText
    
    val statusIconRes: Int
        get() = if (isSuccess) ColorRes2.success else ColorRes2.inactive
    
    /**
     * The badge turns active on success or when points were earned today.
     */
    val badgeRes: Int
        get() = if (earnedPointsToday || isSuccess) ColorRes2.active else ColorRes2.inactive
}
