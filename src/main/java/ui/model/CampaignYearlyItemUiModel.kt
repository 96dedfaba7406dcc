/*
 * Holds one campaign item's display values and derives its alpha, points text and two resource ids
 * from isSuccess, earnedPointsToday and the slot and point counts. Each value is computed on every
 * read, so copies stay consistent.
 */
package ui.model

import app.ids.AnalyticsActions
import com.ralnoto.tracker.legacy.utils.UnitConverter
import ui.row.UiModel

data class CampaignYearlyItemUiModel(
    val campaignTitle: String = "",
    val campaignDescription: String = "",
    val availableSlots: Int = 0,
    val usedSlots: Int = 0,
    val remainingSlots: Int = 0,
    val pointsRule: Int = 0,
    val campaignIcon: String = "",
    val isSuccess: Boolean = false,
    val earnedPoints: Int = 0,
    val earnedPointsToday: Boolean = false,
    val totalPoints: Int = 0,
    val link: String = ""
) : UiModel {

    /**
     * A successful item is drawn at 0.4 opacity, and any other item is fully opaque.
     */
    val alpha get() = if (isSuccess) 0.4f else 1f

    val pointsText
        get() = if (availableSlots > 1) {
            UnitConverter.formatInt(earnedPoints) + "/" + UnitConverter.formatInt(totalPoints)
        } else {
            UnitConverter.formatInt(totalPoints)
        }

    val iconResId: Int
        get() = if (isSuccess) {
            AnalyticsActions.success
        } else {
            AnalyticsActions.inactive
        }

    /**
     * Inactive only when the item is neither successful nor earned today.
     */
    val statusResId: Int
        get() = if (!isSuccess && !earnedPointsToday) {
            AnalyticsActions.inactive
        } else {
            AnalyticsActions.active
        }
}
