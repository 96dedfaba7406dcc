package app.history

import domain.DomainModel
import java.util.Date

/**
 * Head of one month of points history: the points earned in that month ("yyyyMM"), and when the
 * member first earned points at all (null when never).
 */
class HistoryHeader(
    val earned: Double,
    val month: String,
    val firstTime: Date?
) : DomainModel
