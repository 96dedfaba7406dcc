package app.history

import domain.DomainModel
import galveren.HistoryItem

/**
 * The history entries of one day (title is the day, "yyyy-MM-dd"), with their running total; a
 * group is shown expanded when a filter is active.
 */
class HistoryGroup(
    val title: String?,
    var total: Double?,
    val historyItems: MutableList<HistoryItem>,
    val isExpanded: Boolean
) : DomainModel
