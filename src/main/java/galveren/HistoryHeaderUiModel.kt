/*
 * Header row data for one history month; earned is mutable, unlike the other fields.
 */
package galveren

import java.util.Date
import ui.row.UiModel

data class HistoryHeaderUiModel(
    val month: Date?,
    var earned: Int?,
    val isFistMonth: Boolean,
    val isLastMonth: Boolean
) : UiModel
