/*
 * Plain data for the most recent achievement row: icon code, title and earned date.
 */
package achievements2

import ui.row.UiModel

import java.util.Date

data class LatestAchievementUiModel(
    val iconCode: String? = null,
    val title: String? = null,
    val earnedDate: Date? = null
) : UiModel
