/*
 * Connects the app to Samsung Health sync through HealthSync and tracks which data types were
 * granted. requestPermissions asks for every type in SamsungHealthManager.dataTypes, reports the
 * outcome through a two-flag callback and keeps the granted map in grantedScopes. disconnect stops
 * the sync and clears that map. A failed permission request becomes a dialog whose message depends
 * on the error type, while errors passed to reportError become toasts.
 */
package health.sync

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.ralnoto.tracker.legacy.utils.DialogHelper
import com.ralnoto.tracker.legacy.utils.ToastUtils
import app.ids.ResourceIdsTwo
import kotlin.collections.emptyMap
import app.health.sync.HealthSync
import app.health.sync.SamsungHealthManager
import app.health.sync.SyncKeys
import health.error.ErrorType2
import health.error.HealthException
import app.connection.DeviceConnection
import app.resources.AppConfig
import java.util.concurrent.TimeUnit

class HealthSyncManager: DeviceConnection {

    /**
     * Holds the last permission result that had at least one grant; it is empty before any such
     * result, after disconnect, and after a result with no grant.
     */
    var grantedScopes: Map<SamsungHealthManager.DataType, Boolean> = emptyMap()

    override fun getTimeoutMillis(): Long = HealthSync.syncInterval

    /**
     * Only a HealthException with an ErrorType2 type shows a toast, a specific one when a sync is
     * already running; any other throwable is ignored.
     */
    override fun reportError(exception: Throwable) {
        if (exception is HealthException) {
            when (val errorType = exception.errorType) {
                is ErrorType2 -> when (errorType) {
                    ErrorType2.SYNC_IS_ALREADY_IN_PROGRESS -> ToastUtils.showToastOnMainThread(ResourceIdsTwo.errorSyncAlreadyInProgress)
                    else -> ToastUtils.showToastOnMainThread(ResourceIdsTwo.errorGeneric)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    override fun requestPermissions(
        activity: Activity,
        onSuccess: (permissionsCheckSuccessful: Boolean, probablySynced: Boolean) -> Unit,
        onError: () -> Unit
    ) {
        // Both flags are computed before grantedScopes is replaced, so the first flag is true only
        // for the first result with a grant after an empty state. Example: from empty, {A=true}
        // gives (true, true) and stores the map; the same result again gives (false, true); then
        // {A=false} gives (false, false) and clears the map.
        HealthSync.syncWithPermissions(
            permissions = SamsungHealthManager.dataTypes,
            syncInterval = AppConfig.getSyncInterval(),
            backgroundSyncTimeUnit = TimeUnit.MINUTES,
            onSuccess = { scopes ->
                val isIncomplete = isAnyGranted(scopes)
                onSuccess.invoke(grantedScopes.isEmpty() && isIncomplete, isIncomplete)
                grantedScopes = if (!isIncomplete) emptyMap() else scopes
            },
            onError = { healthException ->
                showErrorDialog(activity, healthException)
                onError.invoke()
            }
        )
    }

    override fun connect(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        HealthSync.createSyncCallback(onSuccess, onError)
    }

    override fun disconnect() {
        HealthSync.stopSync()
        grantedScopes = emptyMap()
    }

    /**
     * The time of the last Samsung Health sync, as the sync store records it.
     */
    override fun lastSyncTimeMillis(): Long = SyncKeys.timestamp

    override fun isConnected(): Boolean {
        return HealthSync.isSyncEnabled
    }

    private fun isAnyGranted(scopes: Map<SamsungHealthManager.DataType, Boolean>) = scopes.containsValue(true)

    /**
     * Recoverable errors get a type-specific message, unmapped types fall back to errorOther, and
     * non-recoverable errors get errorGeneric.
     */
    private fun showErrorDialog(activity: Activity, healthException: HealthException){
        val errorMessageResId =
            (if (healthException.isRecoverable()) {
                when (healthException.errorType) {
                    ErrorType2.USER_AGREEMENT_NEEDED -> ResourceIdsTwo.errorUserAgreementNeeded
                    ErrorType2.USER_PASSWORD_NEEDED -> ResourceIdsTwo.errorUserPasswordNeeded
                    ErrorType2.CONNECTION_ERROR -> ResourceIdsTwo.errorConnection
                    ErrorType2.TIMEOUT -> ResourceIdsTwo.errorTimeout
                    ErrorType2.NOT_INSTALLED -> ResourceIdsTwo.errorNotInstalled
                    ErrorType2.OLD_VERSION -> ResourceIdsTwo.errorOldVersion
                    ErrorType2.OLD_VERSION_SDK -> ResourceIdsTwo.errorOldVersionSdk
                    ErrorType2.OLD_VERSION_PLATFORM -> ResourceIdsTwo.errorOldVersionPlatform
                    ErrorType2.DISABLED -> ResourceIdsTwo.errorDisabled
                    ErrorType2.PLATFORM_SIGNATURE_FAILURE -> ResourceIdsTwo.errorPlatformSignatureFailure
                    else -> ResourceIdsTwo.errorOther
                }
            } else {
                ResourceIdsTwo.errorGeneric
            })

        // Only a FragmentActivity gets the dialog; for any other Activity the error is not shown.
        // The click listener calls resolveWithActivity only for recoverable errors.
        if (activity is FragmentActivity) {
            DialogHelper.getInstance().showOkCancelDialog(
                activity,
                activity.getString(ResourceIdsTwo.errorDialogTitle),
                activity.getString(errorMessageResId),
                DialogInterface.OnClickListener { _, _ ->
                    if (healthException.isRecoverable()) {
                        healthException.resolveWithActivity(activity)
                    }
                }
            )
        }
    }
}
