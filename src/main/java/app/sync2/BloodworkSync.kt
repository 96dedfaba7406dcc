/*
 * Pushes locally stored bloodwork rows that are not yet marked synced to the server, one row at a
 * time, on the I/O scheduler. toObservable wraps the blocking pass in fromCallable, so nothing
 * runs until it is subscribed. Each pass holds a class-wide lock and is bracketed by the sync
 * tracker's begin and end. It posts an update event when any rows were found. Valid rows are
 * posted and updated from the response; invalid rows are either fetched by their self link or
 * marked synced directly, and dispose clears the subscriptions these calls collect.
 */
package app.sync2

import android.content.Context
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.BloodworkRequest
import com.ralnoto.tracker.legacy.model.db.DBBloodwork
import com.ralnoto.tracker.legacy.model.events.UpdateBloodworksEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import app.net.links.NetworkClients
import app.net.links.getSelfLink
import app.resources.StringIds
import tracking.ModelSyncTracker

/**
 * Syncs bloodwork tasks.
 */
class BloodworkSync(private val context: Context? = null) : SyncTask<Unit> {
    /**
     * Limits error toasts to one per pass: reset to true at the start of each pass and set false
     * after the first failure.
     */
    private var showError: Boolean = true
    private val disposables = CompositeDisposable()

    override fun toObservable(): Observable<Unit> = createSyncTask()

    private fun createSyncTask(): Observable<Unit> =
        Observable.fromCallable { syncUnsyncedBloodworks() }
            .subscribeOn(NetworkClients.ioScheduler())

    private fun syncUnsyncedBloodworks() {
        // Locking on the class object serializes passes across all instances, so two passes cannot
        // select and push the same rows at once.
        synchronized(BloodworkSync::class.java) {
            ModelSyncTracker.getInstance().forModel(DBBloodwork::class.java).begin()
            // Only rows whose Synced column is 0 are selected; rows already synced are left alone.
            val unsyncedBloodworks = Select()
                .from(DBBloodwork::class.java)
                .where("Synced = ?", 0)
                .execute<DBBloodwork>()
            showError = true
            unsyncedBloodworks.forEach { local ->
                if (local.valid.not()) {
                    pushInvalidBloodwork(local)
                } else {
                    pushValidBloodwork(local)
                }
            }
            ModelSyncTracker.getInstance().forModel(DBBloodwork::class.java).end()
            // The event fires whenever rows were selected, even if every push failed.
            if (unsyncedBloodworks.isNotEmpty()) {
                EventBus.getDefault().post(UpdateBloodworksEvent())
            }
        }
    }

    private fun pushValidBloodwork(local: DBBloodwork) {
        val bloodworkRequest = BloodworkRequest.fromDbBloodwork(local)
        disposables.add(
            ApiService.getInstance()
                .postBloodwork(bloodworkRequest)
                .subscribe(
                    {
                        // On success the server's valid flag, modification time and self link
                        // replace the local values, and the row is saved without notifying the
                        // content resolver.
                        local.synced = true
                        local.valid = it.valid
                        local.modificationTime = it.modificationTime
                        local.selfLink = it.links.getSelfLink()
                        local.saveWithoutNotifyingContentResolver()
                    },
                    {
                        AppLog.logException(it)
                        if (showError) {
                            context?.let {
                                ToastUtils.showToast(
                                    it,
                                    StringIds.bloodworkSyncError
                                )
                            }
                            // This is set false even when context is null and no toast was shown,
                            // so later failures in the same pass are only logged.
                            showError = false
                        }
                    }
                )
        )
    }

    private fun pushInvalidBloodwork(local: DBBloodwork) {
        // With a self link, the row is marked synced only if the fetch succeeds; a failure is only
        // logged, so the row stays unsynced and is selected again next pass.
        if (!local.selfLink.isNullOrEmpty()) {
            disposables.add(
                ApiService.getInstance()
                    .getBloodwork(local.selfLink)
                    .subscribe(
                        { markInvalidSynced(local) },
                        { AppLog.logException(it) }
                    )
            )
        } else {
            // Without a self link the row is marked synced at once, with no network call.
            markInvalidSynced(local)
        }
    }

    private fun markInvalidSynced(local: DBBloodwork) {
        local.valid = false
        local.synced = true
        local.saveWithoutNotifyingContentResolver()
    }

    fun dispose() {
        // clear cancels pending calls but leaves the set usable for later passes.
        disposables.clear()
    }
}
