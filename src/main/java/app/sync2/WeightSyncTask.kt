/*
 * Pushes locally changed weight entries to the server. Valid unsynced entries are posted as new
 * weights, while invalid ones are handled through their server self link. buildSync runs runSync
 * on the network IO scheduler, where a class-wide lock and the ModelSyncTracker begin and end
 * calls bracket syncUnsynced. The server calls are asynchronous, and their callbacks write the
 * synced flag and server fields back to the database. After the loop, an UpdateWeightsEvent is
 * posted if any entry was found.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.db.DBWeight
import com.ralnoto.tracker.legacy.model.events.UpdateWeightsEvent
import com.ralnoto.tracker.legacy.model.request.WeightRequest
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.NumberUtils
import tracking.ModelSyncTracker
import app.net.links.NetworkClients
import app.net.links.getSelfLink
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

class WeightSyncTask(private val forceSync: Boolean) : SyncTask<Unit> {
    private val disposables = CompositeDisposable()

    override fun toObservable(): Observable<Unit> {
        return buildSync()
    }

    private fun pushWeight(weight: DBWeight) {
        // An invalid entry with a self link was already on the server; it is deleted there by
        // that link before it is marked synced.
        val link = weight.selfLink
        // Without a server link there is nothing to push, so the entry is only marked as synced locally
        if (link == null || link.length == 0) {
            weight.synced = true
            weight.saveWithoutNotifyingContentResolver()
            return
        }
        val observable = ApiService.getInstance().weightByLink(weight.selfLink, forceSync)
        disposables.add(
            observable.subscribe(
                {
                    ActiveAndroid.beginTransaction()
                    try {
                        // The row is reloaded by its Time value, so the update lands on whichever
                        // row currently holds that time rather than on the object passed in.
                        val existingInDb = Select().from(DBWeight::class.java).where("Time = ?", weight.time).executeSingle<DBWeight>()
                        if (existingInDb != null) {
                            existingInDb.synced = true
                            existingInDb.save()
                        }
                        ActiveAndroid.setTransactionSuccessful()
                    } finally {
                        ActiveAndroid.endTransaction()
                    }
                },
                { AppLog.logException(it) }
            ))
    }

    private fun syncUnsynced() {
        val unsynced = Select().from(DBWeight::class.java).where("Synced = ?", false).execute<DBWeight>()
        for (weight in unsynced) {
            // Invalid entries go through the link path; valid ones are uploaded.
            if (!weight.valid) {
                pushWeight(weight)
                continue
            }
            uploadWeight(weight)
        }
        // The event is posted once per run when anything was pending, before the server responses
        // arrive.
        if (!unsynced.isEmpty()) {
            EventBus.getDefault().post(UpdateWeightsEvent())
        }
    }

    private fun uploadWeight(weight: DBWeight) {
        val weightRequest = WeightRequest.WeightRequestBuilder()
            .time(weight.time)
            .mass(weight.mass)
        // Fat mass is sent only when present and ranked above zero by compareDoubles, so a zero
        // fat mass is left out of the request.
        if (weight.fatMass != null && NumberUtils.compareDoubles(weight.fatMass.toDouble(), 0.0) >= 1) {
            weightRequest.fatMass(weight.fatMass)
        }
        weightRequest.source(weight.source)
        val request = weightRequest.build()
        val observable = ApiService.getInstance().postWeight(request, forceSync)
        disposables.add(
            observable.subscribe(
                { weightBean ->
                    if (weightBean.valid) {
                        weight.synced = true
                        weight.expirationTime = weightBean.expirationTime
                        weight.fatMass = weightBean.fatMass
                        weight.selfLink = weightBean.links.getSelfLink()
                        LocalDataStore.saveInTransaction(weight)
                    }
                },
                { AppLog.logException(it) }
            ))
    }

    private fun runSync() {
        // The lock is on the class object, so two instances cannot run the begin, sync and end
        // sequence at the same time.
        synchronized(WeightSyncTask::class.java) {
            ModelSyncTracker.getInstance().forModel(DBWeight::class.java).begin()
            syncUnsynced()
            ModelSyncTracker.getInstance().forModel(DBWeight::class.java).end()
        }
    }

    private fun buildSync(): Observable<Unit> {
        // fromCallable defers the database query until subscription.
        return Observable.fromCallable { runSync() }
            .subscribeOn(NetworkClients.ioScheduler())
    }
}
