package app.health

import android.app.Activity
import android.content.Intent

/**
 * Interface for a health data client.
 */
interface HealthClient {

    /**
     * Lets callers check for a live connection before starting calls that need one.
     */
    fun isConnected(): Boolean
    /**
     * Time limit for client operations; the no-op client returns -1, so callers must allow a
     * negative value.
     */
    val timeout: Long
    /**
     * Receives errors raised outside the callback-based methods below.
     */
    fun onError(exception: Throwable)

    /**
     * Time in milliseconds of the last sync from this health source (0 when it never synced).
     */
    fun lastSyncTimeMillis(): Long

    /**
     * Connects to the health data client.
     *
     * @param activity The activity to connect to.
     * @param onSuccess The function to call when the connection is successful.
     * @param onError The function to call when an error occurs during connection.
     * @param requestSignIn The function to request sign in.
     * @param requestHealthAuth The function to request health authorization.
     */
    fun connect(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        requestSignIn: (Intent) -> Unit,
        requestHealthAuth: () -> Unit
    )

    /**
     * Disconnects from the health data client.
     */
    fun disconnect()

    /**
     * Handles the sign-in result intent.
     *
     * @param intent The intent to handle.
     * @param onSuccess The function to call when the intent is handled successfully.
     * @param onError The function to call when an error occurs handling the intent.
     * @param requestHealthAuth The function to request health authorization.
     */
    fun handleSignInResult(
        intent: Intent?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        requestHealthAuth: () -> Unit
    )

    /**
     * Requests authorization from the user.
     *
     * @param onSuccess The function to call when the authorization is granted.
     * @param onError The function to call when an error occurs.
     * @param requestSignIn The function to request sign in.
     * @param requestHealthAuth The function to request health authorization.
     */
    fun requestAuthorization(
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
        requestSignIn: (Intent) -> Unit,
        requestHealthAuth: () -> Unit
    )

    /**
     * Requests access from the user.
     *
     * @param onSuccess The function to call when the access is granted.
     * @param onError The function to call when an error occurs.
     */
    fun requestAccess(
        onSuccess: () -> Unit,
        onError: () -> Unit
    )

    /**
     * Requests permission from the user.
     *
     * @param requestPermission The function to request permission.
     * @param onError The function to call when an error occurs.
     */
    fun requestPermissions(
        requestPermission: (Intent) -> Unit,
        onError: () -> Unit
    )
}
