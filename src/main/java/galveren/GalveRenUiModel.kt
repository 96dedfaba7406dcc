/*
 * Display data for one history row; textColor is a nullable theme attribute id, not a resolved
 * colour.
 */
package galveren

import androidx.annotation.AttrRes

data class GalveRenUiModel(
    val iconUrl: String?,
    val eventDescBody: String,
    val eventHint: String?,
    val earned: Double?,
    val spent: Double?,
    val isTextStruckThrough: Boolean,
    @AttrRes val textColor: Int?
) : HistoryItem
