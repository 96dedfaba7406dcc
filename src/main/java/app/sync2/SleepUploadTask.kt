/*
 * Saves a sleep entry locally, inserting a new row or updating an existing one, inside one
 * database transaction. toObservable wraps runSync in fromCallable, so the write happens only on
 * subscription and on the subscriber's thread. A value of -1 for bed or asleep leaves that field
 * unset. timesAwoken must parse as an integer and time must be non-null, or the write throws and
 * the transaction rolls back.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.ralnoto.tracker.legacy.model.db.DBSleep
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Observable
import sync.SyncLock
import sleeps.SleepFormatter
import java.util.Date

class SleepUploadTask(private val sleepId: String?, private val bed: Int, private val asleep: Int,
             private val timesAwoken: String,
private val time: Date?) : SyncTask<Unit> {

    //
    // SyncTask
    //
    override fun toObservable(): Observable<Unit> = buildObservable()

    //
    // Private
    //
    private fun buildObservable(): Observable<Unit> {
        // The lock is held only while the Observable is built; runSync itself runs later, when the
        // stream is subscribed.
        synchronized(SyncLock.LOCK) {
            return Observable
                    .fromCallable { runSync() }
        }
    }

    /**
     * performs the sync
     */
    private fun runSync() {
        ActiveAndroid.beginTransaction()
        try {
            // A null or empty sleepId selects an insert; any other value updates the matching row.
            if (sleepId == null || sleepId.isEmpty()) { // nothing to update - we need to create a new entry in the database
                insertNewSleep()
            } else { // there is a sleepId  - find the old entry and update it
                updateExistingSleep()
            }
            // This point is also reached when updateExistingSleep finds no matching row, so the
            // transaction commits with nothing written.
            ActiveAndroid.setTransactionSuccessful()
        } finally {
            ActiveAndroid.endTransaction()
        }
    }

    private fun updateExistingSleep() {
        sleepId?.let { id ->
            val sleep = SleepFormatter.findSleep(id)
            if (sleep != null) {
                // The updated row is marked unsynced before its fields change.
                sleep
                        .setSynced(false)

                if (bed != -1)
                    sleep.setBed(bed)

                if (asleep != -1)
                    sleep.setAsleep(asleep)

                // parseInt throws NumberFormatException for text such as "" or "two", which aborts
                // the update.
                sleep.setAwoken(Integer.parseInt(timesAwoken))
                sleep.setTime(DateUtils2.formatIsoUtc(time!!))
                sleep.save()
            }
        }
    }

    private fun insertNewSleep() {
        // The Date is stored as an ISO UTC string; a null time throws here before any row is
        // built.
        val formattedDate = DateUtils2.formatIsoUtc(time!!)

        // time needs to be formatted
        val builder = DBSleep.Builder()
        builder
                .time(formattedDate)
                .synced(false)
                .valid(true)
                .originId(SleepFormatter.originId())

        if (bed != -1)
            builder.bed(bed)

        if (asleep != -1)
            builder.asleep(asleep)

        builder.awoken(Integer.parseInt(timesAwoken))

        builder.source(OwnershipUtils.getSource())

        builder.build().save()
    }

}
