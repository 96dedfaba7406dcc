/*
 * Wraps Samsung Health background sync in a singleton that connects with requested permissions,
 * stops sync, reports whether sync is on and starts one-off sync runs. Each member builds a fresh
 * SamsungHealthManager or SamsungHealthSync instead of holding one, so this object keeps no state
 * of its own. SyncClearer is registered with ConnectionRegistry so that clearing the session stops
 * sync.
 */
package app.health.sync

import app.extradata.SessionManager
import app.health.sync.SamsungHealthManager.DataType
import app.rx.DisposableHolder
import connection.ConnectionRegistry
import health.error.HealthException
import java.util.concurrent.TimeUnit
import app.resources.AppConfig

/**
 * Entry point for Samsung Health background sync.
 */
object HealthSync {
    
    /**
     * Runs once, on first access to the object, and reads the manager's current background-sync
     * flag, so whether registration happens here depends on that flag at first access.
     */
    init {
        // Only register for cleanup if sync is enabled
        if (isSyncEnabled) {
            ConnectionRegistry.register(object : ConnectionRegistry.Connection {
                override val sessionListener: SessionManager.SessionListener
                    get() = SyncClearer
            })
        }
    }
    
    /**
     * Request permissions and initialize background sync.
     */
    fun syncWithPermissions(
        permissions: List<DataType>,
        syncInterval: Long,
        backgroundSyncTimeUnit: TimeUnit,
        onSuccess: (Map<DataType, Boolean>) -> Unit,
        onError: ((HealthException) -> Unit)?
    ) {
        val healthManager = SamsungHealthManager()
        
        // SyncClearer is registered only in the success callback, after connect reports per-type
        // permission results and before those results are passed on. On failure, onError gets the
        // exception and nothing is registered.
        healthManager.connect(
            permissions = permissions,
            backgroundSyncInterval = syncInterval,
            backgroundSyncTimeUnit = backgroundSyncTimeUnit,
            onSuccess = { permissionResults ->
                // Register the sync cleanup
                ConnectionRegistry.register(object : ConnectionRegistry.Connection {
                    override val sessionListener: SessionManager.SessionListener
                        get() = SyncClearer
                })
                onSuccess(permissionResults)
            },
            onError = onError
        )
    }
    
    /**
     * Stop background sync.
     */
    fun stopSync() {
        val healthManager = SamsungHealthManager()
        healthManager.disconnect()
    }
    
    /**
     * Check whether background sync is enabled.
     */
    val isSyncEnabled: Boolean
        get() {
            val healthManager = SamsungHealthManager()
            return healthManager.isBackgroundSyncEnabled()
        }
    
    /**
     * Get sync interval.
     */
    val syncInterval: Long
        get() = AppConfig.getSyncInterval()
    
    /**
     * Create sync callback for data synchronization.
     */
    fun createSyncCallback(onSuccess: () -> Unit, onError: (HealthException) -> Unit): DisposableHolder {
        val sync = SamsungHealthSync()
        return sync.sync(onSuccess, onError)
    }
}
