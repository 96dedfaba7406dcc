/*
 * Uploads locally stored BMI rows whose Synced column is false, posting each row once per run. A
 * row is marked synced only when the server answers with a valid result. Each upload subscription
 * is kept in one CompositeDisposable, so cancel() disposes every upload that is still pending.
 * Errors are logged, and the row stays unsynced for a later run.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.BMIDatum
import com.ralnoto.tracker.legacy.model.beans.BMIRequest
import com.ralnoto.tracker.legacy.model.db.DBBMI
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable

class BmiSyncTask : SyncTask<Unit> {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun cancel() {
        disposables.clear()
    }

    override fun toObservable(): Observable<Unit> = Observable.fromCallable {
        syncUnsynced()
    }

    private fun syncUnsynced() {
        // An empty result makes no posts, and the Observable still emits Unit.
        val unsyncedQuery = Select().from(DBBMI::class.java).where("Synced = ?", false)
        val syncs = unsyncedQuery.execute<DBBMI>()
        for (sync in syncs) {
            uploadBmi(sync)
        }
    }

    private fun uploadBmi(sync: DBBMI) {
        val request =
            BMIRequest.BMIRequestBuilder()
                .time(sync.time)
                .bmi(sync.bmi)
                .build()
        val upload =
                ApiService.getInstance().postBmi(request)
        disposables.add(
            upload.subscribe(BmiSaveCallback(sync), ErrorLogger))
    }

    /**
     * Bound to one row, so each response updates the row that was posted.
     */
    private class BmiSaveCallback(private val sync: DBBMI) : (BMIDatum) -> Unit {

        override fun invoke(response: BMIDatum) {
            saveIfValid(response)
        }

        private fun saveIfValid(response: BMIDatum) {
            // An invalid response leaves the row unsynced, so the next run posts it again.
            if (response.valid) {
                // The flag change and save commit only if save() returns without throwing.
                // endTransaction in finally closes the transaction either way.
                ActiveAndroid.beginTransaction()
                try {
                    sync.isSynced = true
                    sync.save()
                    ActiveAndroid.setTransactionSuccessful()
                } finally {
                    ActiveAndroid.endTransaction()
                }
            }
        }
    }

    private object ErrorLogger : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            AppLog.logException(error)
        }
    }
}
