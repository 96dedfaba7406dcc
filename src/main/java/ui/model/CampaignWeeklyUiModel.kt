/*
 * Holds one weekly campaign's display values and derives its points text and three colour
 * resources from them. Every derived property is recomputed on each read from the constructor
 * values, so a copy() with new values needs no further updates.
 */
package ui.model

import app.deeplink2.ColorRes2
import com.ralnoto.tracker.legacy.utils.UnitConverter
import ui.row.UiModel

data class CampaignWeeklyUiModel(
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
    val link: String = ""
) : UiModel {

    /**
     * Shows earned and total only when more than one slot exists. For example, availableSlots 3,
     * earnedPoints 20 and totalPoints 60 give formatInt(20) + "/" + formatInt(60), while 1 or 0
     * slots give formatInt(60) alone.
     */
    val pointsText
        get() = if (availableSlots > 1) {
            UnitConverter.formatInt(earnedPoints) + "/" + UnitConverter.formatInt(totalPoints)
        } else {
            UnitConverter.formatInt(totalPoints)
        }

    val statusResId: Int
        get() = if (isSuccess) {
            ColorRes2.success
        } else {
            ColorRes2.neutral
        }

    val progressResId: Int
        get() = if (isSuccess) {
            ColorRes2.success
        } else {
            ColorRes2.inactive
        }

    /**
     * Stays inactive only while the campaign is neither successful nor earned today; either flag
     * alone makes it active.
     */
    val badgeResId: Int
        get() = if (!earnedPointsToday && !isSuccess) {
            ColorRes2.inactive
        } else {
            ColorRes2.active
        }
}
