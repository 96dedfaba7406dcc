package app.connection

import android.app.Activity

interface DeviceConnection {
    /**
     * Exactly one callback is expected, depending on the permission outcome.
     */
    fun requestPermissions(
        activity: Activity,
        onRationaleRequired: (isMicroG: Boolean, isPermanentlyDenied: Boolean) -> Unit,
        onPermissionGranted: () -> Unit
    )

    fun connect(
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit
    )

    fun isConnected(): Boolean
    fun disconnect()
    /**
     * Time in milliseconds to wait for a connection.
     */
    fun getTimeoutMillis(): Long
    fun reportError(e: Throwable)
    /**
     * Time in milliseconds of the last sync from this device source (0 when it never synced).
     */
    fun lastSyncTimeMillis(): Long
}
