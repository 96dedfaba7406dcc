/*
 * Pushes unsynced local sleep rows to the server in one locked pass on the I/O scheduler. For each
 * row it chooses between refreshing an invalid sleep, posting a new one and updating an existing
 * one. Only the last row of the pass is sent with the flag passed to the API as calculateNap or
 * lastSleep, so that flag is true for at most one request per pass. Responses to posts and updates
 * overwrite the local row through applyDatum.
 */
package app.sync2

import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.PostSleepRequest
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum
import com.ralnoto.tracker.legacy.model.db.DBSleep
import com.ralnoto.tracker.legacy.model.events.UpdateSleepEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.SafeValues
import io.reactivex.disposables.CompositeDisposable
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import java.util.Date
import app.net.links.LinkParser
import app.net.links.NetworkClients
import tracking.ModelSyncTracker

/**
 * Coordinates sleep sync.
 */
class SleepSync(private val force: Boolean) : SyncTask<Unit?> {
    private val disposables = CompositeDisposable()

    override fun toObservable(): Observable<Unit?> =
        Observable.fromCallable { syncUnsyncedSleeps() }.subscribeOn(NetworkClients.ioScheduler())

    private fun syncUnsyncedSleeps() {
        // Serializes passes across all instances so the same unsynced rows are not pushed twice
        // concurrently.
        synchronized(SleepSync::class.java) {
            ModelSyncTracker.getInstance().forModel(DBSleep::class.java).begin()
            val unsyncedDbSleeps = Select().from(DBSleep::class.java).where(
                "Synced= ?", false
            )
                .execute<DBSleep>()
            // index == lastIndex is true only for the final row; with a single row, that row gets
            // the flag.
            unsyncedDbSleeps.forEachIndexed { index, dbSleep ->
                syncSleep(dbSleep, index == unsyncedDbSleeps.lastIndex)
            }

            ModelSyncTracker.getInstance().forModel(DBSleep::class.java).end()
            if (unsyncedDbSleeps.isNotEmpty()) {
                EventBus.getDefault().post(UpdateSleepEvent())
            }
        }
    }

    private fun syncSleep(sleep: DBSleep, lastSleep: Boolean) {
        // Validity is checked first, so an invalid row never takes the post or update path even
        // without a self link; valid rows split on whether a self link exists.
        return if (!sleep.isValid) {
            syncExistingSleep(sleep, lastSleep)
        } else if (sleep.self.isNullOrEmpty()) {
            postNewSleep(sleep, lastSleep)
        } else {
            putSleep(sleep, lastSleep)
        }
    }

    private fun postNewSleep(sleep: DBSleep, calculateNap: Boolean) {
        val request = PostSleepRequest.Builder()
            .asleep(sleep.asleep)
            .awoken(sleep.awoken)
            .bed(sleep.bed)
            .time(sleep.time)
            .endTime(formatEndTime(sleep))
            .serverId(sleep.fenveriaId)
            .originId(sleep.originId)
            .source(sleep.source)
            .sources(sleep.sources)
        val call = ApiService.getInstance().postSleep(request.build(), calculateNap, force)
        disposables.add(call.subscribe(
            { applyDatum(it, sleep) },
            { AppLog.logException(it) }
        ))
    }

    private fun applyDatum(apiSleep: SleepsDatum, sleep: DBSleep) {
        val time = DateUtils2.parseUtcDate(apiSleep.time)
        // End time is the parsed start plus bed seconds; for example, a start of 22:00 UTC with
        // bed 28800 gives an end of 06:00 UTC the next day.
        val edgetime = Date(time.time + apiSleep.bed.toInt() * 1000L)
        sleep.fenveriaId = apiSleep.id
        sleep.synced = true
        sleep.bed = apiSleep.bed
        sleep.asleep = apiSleep.asleep
        sleep.awoken = apiSleep.awoken
        sleep.isValid = apiSleep.valid
        sleep.time = DateUtils2.formatIsoUtc(time)
        sleep.endTime = DateUtils2.formatIsoUtc(edgetime)
        sleep.setModificationTime(apiSleep.modificationTime)
        // The decoded self path stored here is what later updates and refreshes address.
        sleep.self = LinkParser.findDecodedPath(apiSleep.links, "self")
        sleep.originId = apiSleep.originId
        sleep.source = apiSleep.source
        sleep.sources = apiSleep.sources
        sleep.efficiency = apiSleep.efficiency
        sleep.save()
    }

    private fun syncExistingSleep(sleep: DBSleep, calculateNap: Boolean) {
        // The row is marked synced only when the server returns a non-null result; on error it is
        // logged and the row is retried next pass.
        if (!sleep.self.isNullOrEmpty()) {
            val call = ApiService.getInstance().updateSleep(sleep.self, calculateNap, force)
            disposables.add(call.subscribe(
                {
                    if (it != null) {
                        sleep.synced = true
                        sleep.save()
                    }
                },
                { AppLog.logException(it) }
            ))
        } else {
            // Without a self link there is nothing on the server to refresh, so the row is simply
            // marked synced.
            sleep.synced = true
            sleep.save()
        }
    }

    /**
     * Takes bed duration and adds it onto sleep start time to get the
     * sleep end time.
     */
    private fun formatEndTime(sleep: DBSleep) =
        DateUtils2.parseDateOrNull(sleep.time)?.let {
            // If the start time cannot be parsed, the end time is null; when bed falls back to 0,
            // the end equals the start.
            DateUtils2.formatIsoUtc(Date(it.time + SafeValues.intOrDefault(sleep.bed, 0) * 1000L))
        }

    /**
     * Issues a [PostSleepRequest] for the sleep instance.
     */
    private fun putSleep(sleep: DBSleep, lastSleep: Boolean) {
        // Unlike postNewSleep, this request sends no server id; the row is addressed by its self
        // link instead.
        val bed = sleep.bed
        val asleep = sleep.asleep
        val awoken = sleep.awoken
        val time = sleep.time
        val request = PostSleepRequest.Builder()
            .bed(bed)
            .asleep(asleep)
            .awoken(awoken)
            .time(time)
            .endTime(formatEndTime(sleep))
            .originId(sleep.originId)
            .source(sleep.source)
            .sources(sleep.sources)
        val call = ApiService.getInstance().updateSleepRequest(sleep.self, request.build(), lastSleep, force)
        disposables.add(call.subscribe(
            { applyDatum(it, sleep) },
            { AppLog.logException(it) }
        ))
    }
}
