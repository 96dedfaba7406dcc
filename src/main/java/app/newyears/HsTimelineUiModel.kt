package app.newyears

import java.io.Serializable
import ui.row.UiModel

/**
 * One page of the week pager, holding one week of points; allValuesFetched on the last week tells
 * the screen no older data remains.
 */
data class HsTimelineUiModel(
    val values: List<HsTimelinePointUiModel>,
    val allValuesFetched: Boolean
) : UiModel, Serializable
