package app.history

import galveren.HistoryItem

/**
 * One entry of the points history as mapped from the server model: what kind it is, its
 * sub-category, when it was booked (time) and when the event behind it happened (eventTime).
 */
class GalveRenItem(
    val type: EarningType?,
    category: HistorySubCategory?,
    date: String,
    updatedAt: String?,
    title: String,
    points: Double?,
    val iconUrl: String?,
    val isDeleted: Boolean,
    cancelled: Boolean
) : HistoryItem {
    val subCategory: HistorySubCategory? = category
    val time: String = date
    val eventTime: String? = updatedAt
    val eventDescBody: String? = title
    val value: Double? = points
    val isCancelled: Boolean = cancelled
}
