/*
 * Groups one month's history items with its date, current-month flag and a mutable amount.
 */
package galveren

import java.util.Date
import ui.row.UiModel

class HistoryMonth(
    val date: Date?,
    public var amount: Double,
    val historyItems: List<HistoryItem>,
    val isCurrentMonth: Boolean
) : UiModel
