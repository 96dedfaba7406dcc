/*
 * Uploads each local lifestyle entry still marked unsynced and marks it synced once the server
 * answers with a valid result. Subscribing to toObservable runs the database query and starts one
 * POST per entry. The responses are handled later, in subscriptions held in a CompositeDisposable
 * that dispose cancels.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.LifestylesDatum
import com.ralnoto.tracker.legacy.model.beans.PostLifestylesRequest
import com.ralnoto.tracker.legacy.model.db.DBLifestyle
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class LifestyleSyncTask(private val forceSync: Boolean) : SyncTask<Unit> {
    private val disposables = CompositeDisposable()

    override fun toObservable(): Observable<Unit> {
        return buildSync()
    }

    private fun buildSync(): Observable<Unit> {
        // The callable returns Unit after the loop, so the emitted value only signals that the
        // uploads were started, not that they finished.
        return Observable.fromCallable { syncUnsynced() }
    }

    private fun syncUnsynced() {
        val unsynced = Select().from(DBLifestyle::class.java).where("Synced = ?", false).execute<DBLifestyle>()
        for (lifestyle in unsynced) {
            uploadLifestyle(lifestyle)
        }
    }

    private fun uploadLifestyle(lifestyle: DBLifestyle) {
        val request = PostLifestylesRequest.PostLifestylesRequestBuilder()
            .alcohol(lifestyle.alcohol)
            .coffee(lifestyle.coffee)
            .exerciseLevel(lifestyle.exerciseLevel)
            .smokingEver(lifestyle.smokingEver)
            .smokingNow(lifestyle.smokingNow)
            .smokingProduct(lifestyle.smokingProduct)
            .smokingQuantity(lifestyle.smokingQuantity)
            .smokingQuit(lifestyle.smokingQuit)
            .smokingStart(lifestyle.smokingStart)
            .custom(LifestylesDatum.Custom(lifestyle.diet))
            .time(lifestyle.time)
            .build()
        val observable = ApiService.getInstance().postLifestyles(request, forceSync)
        disposables.add(
            observable.subscribe(
                { lifestyleResult ->
                    if (lifestyleResult.valid) {
                        // The flag change is committed only if save returns without throwing;
                        // endTransaction runs in either case.
                        ActiveAndroid.beginTransaction()
                        try {
                            lifestyle.synced = true
                            lifestyle.save()
                            ActiveAndroid.setTransactionSuccessful()
                        } finally {
                            ActiveAndroid.endTransaction()
                        }
                    }
                },
                { AppLog.logException(it) }
            ))
    }

    /**
     * Cancels pending upload subscriptions; responses arriving afterward are not handled, so those
     * entries stay unsynced.
     */
    fun dispose() {
        disposables.dispose()
    }
}
