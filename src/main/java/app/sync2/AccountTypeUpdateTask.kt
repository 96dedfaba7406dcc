/*
 * Sync task that, on subscription, shows the account-type notification and then records in
 * settings that the device type was updated.
 */
package app.sync2

import io.reactivex.Observable
import app.notification.NotificationHelper
import app.resources.MainApplication

/**
 * task to update the account type
 */
class AccountTypeUpdateTask : SyncTask<Unit> {
    private fun updateAccountType() {
        NotificationHelper.onAccountTypeUpdated(MainApplication.getInstance())
        MainApplication.getInstance().settings.setDeviceTypeUpdated()
    }

    private fun createSingle(): Observable<Unit> {
        // Nothing runs until subscription, and each new subscription repeats both steps.
        return Observable.fromCallable { updateAccountType() }
    }

    /**
     * create sync task
     */
    override fun toObservable(): Observable<Unit> {
        return createSingle()
    }
}
