package trackers2

import com.ralnoto.tracker.legacy.utils.DateUtils2
import domain.DomainModel

/**
 * Domain model object for a tracker connection.
 */
data class TrackerConnectionDomainModel(
    val key: String,
    val name: String,
    val lastSyncTime: String) : DomainModel {

    /**
     * Returns if the tracker sync is overdue, i.e. the last sync is more than 48 hours ago
     */
    fun isSyncOverdue(): Boolean {
        // An empty timestamp is treated as not overdue.
        if (lastSyncTime.isNotEmpty()) {
            val lastSyncDate = DateUtils2.parseDateOrNull(lastSyncTime)
            val nowLocalDate = DateUtils2.parseDateOrNull(DateUtils2.getNowIsoString())
            // If either date fails to parse, the method falls through and reports not overdue.
            if (lastSyncDate != null && nowLocalDate != null) {
                val diffInMiliSeconds = nowLocalDate.time - lastSyncDate.time
                val diffInSeconds = diffInMiliSeconds / 1000
                // E.g. a sync 49 hours ago gives 176400 seconds, which is 49 hours and counts as
                // overdue.
                val hours = DateUtils2.toHours(diffInSeconds)
                // Exactly 48 hours is still not overdue.
                return (hours > 48)
            }
        }
        return false
    }
}
