/*
 * Satisfies the health client contract without touching any health source: it reports itself as
 * disconnected, never synced and with a timeout of -1. Each connect, sign-in, authorization,
 * access and permission method returns without calling any of the callbacks it is given.
 */
package app.health

import android.app.Activity
import android.content.Intent

/**
 * An implementation of the [HealthClient] interface that does nothing.
 */
class NoOpHealthClient : HealthClient {

    override val timeout: Long
        get() = -1

    override fun isConnected(): Boolean = false

    override fun onError(exception: Throwable) {}

    /**
     * Never synced, as it never connects.
     */
    override fun lastSyncTimeMillis(): Long = 0L

    /**
     * No callback runs here, so a caller that waits for onSuccess or onError before it continues
     * gets neither.
     */
    override fun connect(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        requestSignIn: (Intent) -> Unit,
        requestHealthAuth: () -> Unit
    ) {
    }

    override fun disconnect() {}

    override fun handleSignInResult(
        intent: Intent?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        requestHealthAuth: () -> Unit
    ) {
    }

    override fun requestAuthorization(
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
        requestSignIn: (Intent) -> Unit,
        requestHealthAuth: () -> Unit
    ) {
    }

    override fun requestAccess(onSuccess: () -> Unit, onError: () -> Unit) {}

    override fun requestPermissions(requestPermission: (Intent) -> Unit, onError: () -> Unit) {}
}
