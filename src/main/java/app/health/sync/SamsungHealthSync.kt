/*
 * Connects to the Samsung Health data store and, once connected, synchronizes each data type the
 * user has granted read or write permission for, with the whole run exposed as a Single. connect
 * blocks concurrent runs with a cached flag in SyncKeys, which is set on subscribe and cleared
 * when the Single ends, and it refuses to start when sync is not enabled. A single listener holds
 * the current emitter and store. Its onConnected callback checks permissions, builds the sync
 * Completable and settles the emitter from the outcome, while a failed connection rejects it.
 * Disposing the Single disconnects the store.
 */
package app.health.sync

import android.annotation.SuppressLint
import app.di3.CompletableCallback
import app.di3.ResultCallback
import app.extradata.SdkCore
import app.rx.DisposableHolder
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import schedulers.AppSchedulers
import health.error.ErrorMapper
import health.error.ErrorType2
import health.error.HealthException

class SamsungHealthSync {

    /**
     * Replaced on every connect; reading it before the first connect throws, because it is
     * lateinit.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var mStore: HealthDataStore

    /**
     * Shared across connects, so each connect overwrites its emitter and store and only the latest
     * subscription gets the result.
     */
    private val connectionListener = ConnectionListener()

    fun sync(onSuccess: () -> Unit, onError: (HealthException) -> Unit): DisposableHolder {
        // The success value is ignored, and every error is turned into a HealthException before it
        // reaches onError.
        val disposable = connect().subscribeWith(ResultCallback({ _ -> onSuccess() }, {
            onError.invoke(ErrorMapper.fromThrowable(it))
        }))
        return DisposableHolder(disposable);
    }

    fun connect(): Single<Any> {
        // The flag hooks are attached only to the other branch, so a rejected call fails at once
        // and leaves the running sync's flag set.
        return if (SyncKeys.isCached()) {
            Single.create<Any> {
                val msg = "SHealth synchronization is already in progress, please wait until it finishes"
                EventBus.post(FenveriaEvent(EventLevel.ERROR, msg))
                it.onError(
                        HealthException(ErrorType2.SYNC_IS_ALREADY_IN_PROGRESS, IllegalStateException(msg)))
            }
        } else {
            Single.create<Any> {
                EventBus.post(FenveriaEvent(EventLevel.LOG, "connect and sync Samsung"))

                // The store connection delivers its callbacks through this thread's Looper, so the
                // Single connects on the main thread, whose Looper runs.
                if (!SyncKeys.isEnabled) {
                    // Returns before a store is created, so nothing needs disconnecting.
                    val msg = "you need to connect Samsung health before synchronize"
                    EventBus.post(FenveriaEvent(EventLevel.ERROR, msg))
                    it.onError(HealthException(ErrorType2.CONNECTION_ERROR, IllegalAccessException(msg)))
                    return@create
                }

                // The emitter must be in place before connectService, because the listener's
                // callbacks settle it.
                connectionListener.emitter = it
                mStore = HealthDataStore(SdkCore.getContextOrThrow(), connectionListener)
                val store = mStore
                // The store is captured in a local, so cancelling disconnects this store even
                // after a later connect replaces mStore.
                it.setCancellable { store.disconnectService() }
                connectionListener.mStore = mStore
                mStore.connectService()
            }.subscribeOn(AppSchedulers.mainThread()).doOnSubscribe { _ ->
                SyncKeys.setCached(true)
            }.doFinally {
                // doFinally runs on success, error and disposal, so the flag is cleared and a new
                // sync can start.
                SyncKeys.setCached(false)
            }
        }
    }

    private class ConnectionListener : HealthDataStore.ConnectionListener {

        lateinit var emitter: SingleEmitter<Any>
        lateinit var mStore: HealthDataStore
        lateinit var permissionManager: HealthPermissionManager
        private val syncHelper = SyncTaskFactory()
        private val requestedPermissions = HashSet<HealthPermissionManager.PermissionKey>()

        private fun buildSyncRequest(): Completable {
            val readPermissions = mutableListOf<SamsungHealthManager.DataType>()
            val writePermissions = mutableListOf<SamsungHealthManager.DataType>()

            permissionManager = HealthPermissionManager(mStore);

            // With no requested permissions recorded, every key in
            // SamsungHealthManager.permissionSet is checked.
            val resultMap = permissionManager.isPermissionAcquired(
                    when {
                          requestedPermissions.isEmpty() -> SamsungHealthManager.permissionSet
                          else -> requestedPermissions
                    })

            // Granted READ keys go to readPermissions and granted WRITE keys to writePermissions.
            // getValue throws if a data type name is missing from nameToType.
            for ((key, value) in resultMap) {
                // only granted permissions are synchronized
                if (value) {
                    if (key.permissionType == HealthPermissionManager.PermissionType.READ) {
                        readPermissions.add(SamsungHealthManager.nameToType.getValue(key.dataType))
                    }
                    else if (key.permissionType == HealthPermissionManager.PermissionType.WRITE) {
                        writePermissions.add(SamsungHealthManager.nameToType.getValue(key.dataType))
                    }
                }
             }

            // The Completable from syncUser carries out the transfer for the collected types.
            return syncHelper.syncUser(mStore ,readPermissions, writePermissions);
        }
        override fun onConnected() {
            EventBus.post(FenveriaEvent(EventLevel.LOG, "SamsungHealth Connected to synchronize"))

            try {
                // It is subscribed on the io scheduler, so the sync work leaves the thread that
                // delivered onConnected.
                buildSyncRequest()
                        .subscribeOn(AppSchedulers.io())
                        .subscribeWith(CompletableCallback({
                            EventBus.post(FenveriaEvent(EventLevel.ERROR, it.localizedMessage
                                    ?: "SHealth connected but sync failed"))
                            emitter.onError(it)
                        }, {
                            EventBus.post(FenveriaEvent(EventLevel.LOG, "Sync Samsung To fenveria completed"))
                            emitter.onSuccess(Any())
                        }))
            } catch (e: Exception) {
                EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage
                        ?: "SHealth connected but sync failed"))
                emitter.onError(HealthException(ErrorType2.CONNECTION_ERROR, e))
            }
        }

        override fun onConnectionFailed(error: HealthConnectionErrorResult) {
            EventBus.post(FenveriaEvent(EventLevel.ERROR, "SHealth connection failed"))
            // ErrorMapper turns the SDK connection result into the exception the subscriber
            // receives.
            emitter.onError(ErrorMapper.fromSdkResult(error))
        }

        /**
         * This only logs. The Single is settled only by onConnected or onConnectionFailed.
         */
        override fun onDisconnected() {
            EventBus.post(FenveriaEvent(EventLevel.WARNING, "SamsungHealth disconnected"))
        }
    }
}
