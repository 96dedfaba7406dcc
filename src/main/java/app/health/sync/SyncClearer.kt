package app.health.sync

import app.extradata.SessionManager

object SyncClearer : SessionManager.SessionListener {
    
    /**
     * Sync is stopped before onClear runs, so by the time the caller continues, background sync is
     * already disconnected.
     */
    override fun onSuccess(onClear: Function0<Unit>) {
        // Stop Samsung Health sync when session is cleared
        HealthSync.stopSync()
        // Call the onClear callback
        onClear()
    }
}
