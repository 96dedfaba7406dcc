/*
 * Serializable models sent through fragment arguments: a list of dated integer points plus a flag
 * saying whether all values were fetched.
 */
package app.newyears

import java.io.Serializable
import java.util.Date
import ui.row.UiModel

data class TimelineUiModel(
    val values: List<HsTimelinePointUiModel>,
    val allValuesFetched: Boolean
) : UiModel, Serializable

data class HsTimelinePointUiModel(
    val date: Date,
    val value: Int,
) : Serializable
