/*
 * Pushes each heart-rate row still marked unsynced to the server, on the io scheduler and under a
 * class-wide lock. Rows flagged deleted go through fetchFromServer and the rest through
 * uploadHeartrate, and both mark rows synced once they succeed. Each network subscription is added
 * to disposables, so dispose() can cancel any still pending. A sticky UpdateHeartRatesEvent
 * follows whenever at least one row was found.
 */
package app.sync2

import androidx.work.ListenableWorker
import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.HeartrateDatum
import com.ralnoto.tracker.legacy.model.beans.HeartrateEntryRequest
import com.ralnoto.tracker.legacy.model.db.DBHeartrate
import com.ralnoto.tracker.legacy.model.events.UpdateHeartRatesEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import app.net.links.LinkParser
import app.net.links.NetworkClients
import nd.DatabaseManager
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import java.sql.Date

class HeartrateSyncTask2 : SyncTask<Unit> {

    /**
     * A deleted row with a self link is requested from the server by that link. A row without a
     * link was never uploaded, so it is marked synced locally with no request.
     */
    private fun fetchFromServer(heartrate: DBHeartrate) {
        if (!heartrate.selfLink.isNullOrEmpty()) {
            val apiService = ApiService.getInstance()
            val hrSingle = apiService.getHeartrateByLink(heartrate.selfLink)
            // Errors are only logged and the row stays unsynced, so the next run tries it again.
            disposables.add(hrSingle
                    .subscribe({ _ ->
                        ActiveAndroid.beginTransaction()
                        try {
                            // The row is looked up again by its Time, so the row marked synced is
                            // the passed one only when start times are unique.
                            val dbHeartrate = Select()
                                    .from(DBHeartrate::class.java)
                                    .where("Time = ?", heartrate.time)
                                    .executeSingle<DBHeartrate>()
                            if (dbHeartrate != null) {
                                dbHeartrate.synced = true
                                dbHeartrate.save()
                            }
                            ActiveAndroid.setTransactionSuccessful()
                        } finally {
                            ActiveAndroid.endTransaction()
                        }
                        ListenableWorker.Result.success()
                    }, { AppLog.logException(it) }))
        } else {
            heartrate.synced = true
            heartrate.saveWithoutNotifyingContentResolver()
        }
    }

    private fun uploadHeartrate(heartrate: DBHeartrate) {
        val request = HeartrateEntryRequest.HeartrateEntryRequestBuilder()
            .time(heartrate.time)
            .endTime(heartrate.endTime)
            .resting(heartrate.resting)
            .source(heartrate.source)
            .build()

        val apiService = ApiService.getInstance()
        // A row without a self link has no remote entry yet, so it is created; otherwise the entry
        // at that link is updated.
        val createSingle = if (heartrate.selfLink.isNullOrEmpty())
            apiService.createHeartrate(request)
        else
            apiService.updateHeartrate(heartrate.selfLink, request)

        disposables.add(createSingle
            .subscribe({ heartrateDatum ->
                if (heartrateDatum.valid) {
                    LocalDataStore.saveModels {
                        try {
                            heartrate.endTime = resolveEndTime(heartrateDatum, heartrate)
                            heartrate.selfLink = LinkParser.findDecodedPath(heartrateDatum.links, "self")
                        } catch (e: Throwable) {
                            AppLog.logException(e)
                        }

                        // Failures while resolving the end time or self link are only logged; the
                        // row is still marked synced and saved, so it is not uploaded again.
                        heartrate.synced = true
                        listOf(heartrate)
                    }
                }
            }, { AppLog.logException(it) }))
    }

    /**
     * Example: a response time of 10:00:00 UTC with neither end time set yields 10:01:00 as ISO
     * UTC. The start comes from the response, not from the stored row.
     */
    private fun resolveEndTime(heartrateDatum: HeartrateDatum, heartrate: DBHeartrate): String {
        // Without an end_time in the response or the stored record,
        // the end_time is set by adding 1 minute to start_time.
        return if (heartrateDatum.endTime.isNullOrEmpty()) {
            if (heartrate.endTime.isNullOrEmpty()) {
                DateUtils2.formatIsoUtc(Date(DateUtils2.parseUtcDate(heartrateDatum.time).time + 60 * 1000))
            } else {
                heartrate.endTime
            }
        } else {
            heartrateDatum.endTime
        }
    }

    private fun runSync() {
        // Locking on the class object keeps two task instances from uploading the same unsynced
        // rows at the same time.
        synchronized(HeartrateSyncTask2::class.java) {
            val dBHeartratesToUpload: MutableList<DBHeartrate>
            //Start an transaction
            DatabaseManager.getInstance().table(DBHeartrate::class.java).beginTransaction()
            try {
                dBHeartratesToUpload = Select().from(DBHeartrate::class.java).where("Synced = ?", false).execute()
                // The calls run on this thread (no scheduler), so each upload and its save have
                // finished, inside the lock, before the event below is posted.
                for (heartrate in dBHeartratesToUpload) {
                    if (heartrate.deleted)
                        fetchFromServer(heartrate)
                    else
                        uploadHeartrate(heartrate)
                }
                //Notify listeners
                if (dBHeartratesToUpload.isNotEmpty()) {
                    // The event is sticky, so subscribers that register later still receive the
                    // last one.
                    val event = UpdateHeartRatesEvent()
                    EventBus.getDefault().postSticky(event)
                }
            } finally {
                //Mark transaction as ended
                DatabaseManager.getInstance().table(DBHeartrate::class.java).endTransaction()
            }
        }
    }

    private fun createSyncSingle(): Observable<Unit> {
        // Each subscription runs a full sync on the network io scheduler.
        return Observable.fromCallable { runSync() }.subscribeOn(NetworkClients.ioScheduler())
    }

    /**
     * create sync task
     */
    override fun toObservable(): Observable<Unit> {
        return createSyncSingle()
    }

    /**
     * dispose the [HeartrateSyncTask2]
     */
    fun dispose() {
        // clear() cancels pending subscriptions but keeps the container usable, so the same task
        // can sync again afterwards.
        disposables.clear()
    }

    private val disposables: CompositeDisposable = CompositeDisposable()
}
