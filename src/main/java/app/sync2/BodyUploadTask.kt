/*
 * Pushes locally stored body records that are not yet synced to the server, running on the IO
 * scheduler. toObservable defers syncBodies until subscription. syncBodies deletes rows flagged as
 * deleted and passes the rest to uploadBody. uploadBody posts a request and, on success, marks the
 * row synced and may set updatePending. syncBodies reads that flag and posts a sticky
 * UpdateBodyValuesEvent, then resets it.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.activeandroid.Model
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.UploadUserBodyResult
import com.ralnoto.tracker.legacy.model.db.DBBody
import com.ralnoto.tracker.legacy.model.events.UpdateBodyValuesEvent
import com.ralnoto.tracker.legacy.model.request.BodyRequest
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import io.reactivex.Observable
import de.greenrobot.event.EventBus
import app.net.links.NetworkClients
import io.reactivex.disposables.CompositeDisposable

class BodyUploadTask(private val isForcedSync: Boolean) : SyncTask<Unit> {

    /**
     * Holds the upload subscriptions so that dispose can cancel them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by a valid upload result and read and cleared in syncBodies, so one event stands for any
     * number of valid uploads.
     */
    private var updatePending = false

    //
    // SyncTask
    //
    override fun toObservable(): Observable<Unit> = buildObservable()

    //
    // Public
    //
    fun dispose() {
        disposables.clear()
    }

    /**
     * Removes the row locally without contacting the server; if the delete throws, endTransaction
     * runs without the success mark and rolls back.
     */
    private fun deleteBody(body: DBBody) {
        ActiveAndroid.beginTransaction()
        try {
            Model.delete(DBBody::class.java, body.id.toLong())
            ActiveAndroid.setTransactionSuccessful()
        } finally {
            ActiveAndroid.endTransaction()
        }
    }

    //
    // Private
    //
    private fun buildObservable(): Observable<Unit> {
        return Observable
                .fromCallable { this.syncBodies() }
                .subscribeOn(NetworkClients.ioScheduler())
    }

    private fun syncBodies() {
        // Locks on the class object, so syncBodies runs one at a time across all instances, not
        // just this one.
        synchronized(BodyUploadTask::class.java) {
            val items = Select()
                    .from(DBBody::class.java)
                    .where("Synced = ?", false)
                    .execute<DBBody>()
            items.forEach { body ->
                if (body.deleted) {
                    // A row marked deleted is only removed from the database and is never
                    // uploaded.
                    deleteBody(body)
                } else {
                    uploadBody(body)
                }
            }

            if (updatePending) {
                // A sticky post stays with the bus, so subscribers that register later still
                // receive the latest event.
                EventBus.getDefault().postSticky(UpdateBodyValuesEvent())
                updatePending = false
            }
        }
    }

    private fun uploadBody(body: DBBody) {
        val request = BodyRequest.BodyRequestBuilder()
                .setTime(body.time)
                .setSex(body.sex)
                .setDateOfBirth(body.dateOfBirth)
                .source(body.source)
                .setHeight(body.height.toDouble())
        body.waist?.let {
            request.setWaist(it.toDouble())
        }

        // On an error the row keeps Synced = false, so the next sync selects it and tries again.
        disposables.add(ApiService.getInstance()
                .postUserBody(request.build(), isForcedSync)
                .subscribe({ result: UploadUserBodyResult ->
                    if (result.valid) {
                        updatePending = true
                    }
                    // A successful response marks the row synced whether or not result.valid is
                    // true.
                    LocalDataStore.saveInTransaction(body.setSynced(true))
                }, { throwable: Throwable ->
                    AppLog.logException(throwable)
                }))
    }

}
