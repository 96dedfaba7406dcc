/*
 * Uploads locally stored blood pressure readings that are not yet marked synced, then marks them
 * synced when the server answers. toObservable runs uploadUnsynced on the IO scheduler while
 * holding a lock on the BloodworkSync class, between beginTransaction and endTransaction on the
 * DBBloodPressure table. uploadUnsynced selects the rows with Synced false and sends each one to
 * refreshPressure or uploadPressure. Both of those start requests whose subscriptions are
 * collected in subscriptions. Their callbacks, not the loop, write results back to the rows, and
 * clearSubscriptions disposes of any requests still pending.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.BloodpressureEntryRequest
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure
import com.ralnoto.tracker.legacy.model.events.UpdateHeartRatesEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import nd.DatabaseManager
import app.net.links.LinkParser
import app.net.links.NetworkClients
import io.reactivex.Observable
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable

class BloodPressureSync2 constructor() : SyncTask<Unit> {
    /**
     * Holds every request subscription that refreshPressure and uploadPressure start. Clearing it
     * disposes of the pending ones, so their success callbacks never save.
     */
    private val subscriptions = CompositeDisposable()

    fun clearSubscriptions() {
        subscriptions.clear()
    }

    override fun toObservable(): Observable<Unit> {
        // fromCallable defers the lock, the transaction and the selection until something
        // subscribes, so each subscription runs a fresh pass over the unsynced rows.
        return Observable.fromCallable {
            synchronized(BloodworkSync::class.java) {
                DatabaseManager.getInstance().table(DBBloodPressure::class.java).beginTransaction()
                uploadUnsynced()
                DatabaseManager.getInstance().table(DBBloodPressure::class.java).endTransaction()
            }
        }.subscribeOn(NetworkClients.ioScheduler())
    }

    /**
     * With a self link, the entry is fetched and, on success, the stored row with the same Time is
     * marked synced. The response body itself is not used. Without a self link there is nothing to
     * fetch, so the row is marked synced at once.
     */
    private fun refreshPressure(dbBloodPressure: DBBloodPressure) {
        if (!dbBloodPressure.selfLink.isNullOrEmpty()) {
            subscriptions.add(
                    ApiService.getInstance().getBloodPressure(dbBloodPressure.selfLink)
                            .subscribe({
                                ActiveAndroid.beginTransaction()
                                try {
                                    // The row is re-read by Time instead of saving
                                    // dbBloodPressure. If no row has that time any more, nothing
                                    // is saved, but the transaction still commits.
                                    val weight = Select()
                                            .from(DBBloodPressure::class.java)
                                            .where("Time = ?", dbBloodPressure.time)
                                            .executeSingle<DBBloodPressure>()
                                    if (weight != null) {
                                        weight.synced = true
                                        weight.save()
                                    }
                                    ActiveAndroid.setTransactionSuccessful()
                                } finally {
                                    ActiveAndroid.endTransaction()
                                }
                            }, { AppLog.logException(it) }))
        } else {
            dbBloodPressure.synced = true
            dbBloodPressure.saveWithoutNotifyingContentResolver()
        }
    }

    /**
     * Sends time, systolic, diastolic and source. On success it copies the server's valid flag, id
     * and decoded "self" link onto the row and marks it synced. On error it only logs, so Synced
     * stays false and the row is picked up again on the next run.
     */
    private fun uploadPressure(dbBloodPressure: DBBloodPressure) {
        val entryRequest = BloodpressureEntryRequest.BloodpressureEntryRequestBuilder()
                .time(dbBloodPressure.time)
                .systolic(dbBloodPressure.systolic)
                .diastolic(dbBloodPressure.diastolic)
                .source(dbBloodPressure.source)
                .build()

        subscriptions.add(
                ApiService.getInstance().postBloodPressure(entryRequest)
                        .subscribe({
                            dbBloodPressure.valid = it.valid
                            dbBloodPressure.fenveriaId = it.id
                            dbBloodPressure.synced = true
                            dbBloodPressure.selfLink = LinkParser.findDecodedPath(it.links, "self")
                            dbBloodPressure.saveWithoutNotifyingContentResolver()
                        }, { AppLog.logException(it) }))
    }

    private fun uploadUnsynced() {
        val unsyncedPressureList = Select()
                .from(DBBloodPressure::class.java)
                .where("Synced = ?", false)
                .execute<DBBloodPressure>()

        for (weight in unsyncedPressureList) {
            // invalid entries are only re-fetched by their self link, valid ones are uploaded
            if (!weight.valid)
                refreshPressure(weight)
            else
                uploadPressure(weight)
        }

        // Posted sticky as soon as at least one unsynced row was found, without waiting for the
        // requests started above.
        if (unsyncedPressureList.isNotEmpty())
            EventBus.getDefault().postSticky(UpdateHeartRatesEvent())
    }
}
