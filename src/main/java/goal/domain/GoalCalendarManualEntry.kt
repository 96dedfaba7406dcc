/*
 * Pairs a calendar day, kept as a string, with one of three manual-entry states; the companion
 * builds an entry from a LocalDate so callers need not format the day themselves.
 */
package goal.domain

import android.annotation.SuppressLint
import domain.DomainModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class GoalCalendarManualEntry(
    val date: String,
    val status: ManualEntryStatus
) : DomainModel {

    sealed class ManualEntryStatus {
        object EntryUnset : ManualEntryStatus()
        object EntryFailed : ManualEntryStatus()
        object EntryCompleted : ManualEntryStatus()
    }

    companion object factory {
        @SuppressLint("NewApi")
        fun create(date: LocalDate, status: ManualEntryStatus): GoalCalendarManualEntry {
            // On a LocalDate, ISO_DATE writes only year-month-day, because a LocalDate carries no
            // offset.
            val isoDate = date.format(DateTimeFormatter.ISO_DATE)
            return GoalCalendarManualEntry(isoDate, status)
        }
    }
}
