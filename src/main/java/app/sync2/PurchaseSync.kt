/*
 * On subscription, hands every locally stored purchase to InAppService for submission and emits
 * Unit.
 */
package app.sync2

import app.resources.MainApplication
import com.fenveria.billing.core.model.BillingSkuType
import com.ralnoto.tracker.legacy.inapp.InAppService
import com.ralnoto.tracker.legacy.model.db.DBPurchase
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import io.reactivex.Observable

class PurchaseSync : SyncTask<Unit> {

    override fun toObservable(): Observable<Unit> {
        return buildSyncObservable()
    }

    private fun buildSyncObservable(): Observable<Unit> {
        return Observable.fromCallable { syncPurchases() }
    }

    private fun syncPurchases() {
        // A read failure is logged and treated as having no purchases, so the Observable completes
        // normally instead of failing.
        val purchases: List<DBPurchase>? = try {
            LocalDataStore.getPurchases()
        } catch (e: Exception) {
            AppLog.logException(e)
            null
        }

        if (purchases == null || purchases.isEmpty()) {
            AppLog.logDebug("No purchases in DB to sync, skipping...")
            return
        }
        AppLog.logDebug("Syncing purchases: $purchases")

        for (purchase in purchases) {
            // Purchases are submitted one by one in stored order. Each item type that fromType
            // cannot map falls back to INAPP.
            InAppService.startSubmitSubscription(
                MainApplication.getInstance(),
                purchase.purchase,
                BillingSkuType.fromType(purchase.itemType)
                    ?: BillingSkuType.INAPP
            )
        }
    }
}
