/*
 * Implements BillingClient for the case where billing is unavailable: each call logs through
 * BillingLog and, where it can, fails at once. The callback operations invoke onError
 * synchronously, on the caller's thread, with a BillingException of code 3, and no onSuccess is
 * ever called, so a caller's error path runs before the call returns.
 */
package app.billing

import android.app.Activity
import com.fenveria.billing.core.model.BillingPurchase
import com.fenveria.billing.core.model.BillingSkuDetails
import com.fenveria.billing.core.model.BillingSkuType

class NoOpBillingClient : BillingClient {
    override fun querySkuDetails(
        skuIds: List<String>,
        type: BillingSkuType,
        onSuccess: (skuDetailsList: List<BillingSkuDetails>) -> Unit,
        onError: (BillingException) -> Unit
    ) {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
        // Code 3 is the value used by every failing method here, so callers can check one code to
        // detect the unsupported case.
        onError(BillingException("Billing is not supported", 3))
    }

    override fun connect(onSuccess: () -> Unit, onError: (BillingException) -> Unit) {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
        onError(BillingException("Billing is not supported", 3))
    }

    override fun queryPurchases(
        type: BillingSkuType,
        onSuccess: (purchases: List<BillingPurchase>) -> Unit,
        onError: (BillingException) -> Unit
    ) {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
        onError(BillingException("Billing is not supported", 3))
    }

    override fun acknowledgePurchase(
        purchase: BillingPurchase,
        onSuccess: () -> Unit,
        onError: (BillingException) -> Unit
    ) {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
        onError(BillingException("Billing is not supported", 3))
    }

    /**
     * Only logs, because there is no connection to tear down and no callback to notify.
     */
    override fun disconnect() {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
    }

    override fun launchBillingFlow(
        activity: Activity,
        item: BillingSkuDetails,
        verificationText: String,
        onSuccess: (purchase: BillingPurchase) -> Unit,
        onError: (BillingException) -> Unit
    ) {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
        onError(BillingException("Billing is not supported", 3))
    }

    /**
     * Returns false for any input, so no purchase counts as verified under this client.
     */
    override fun isPurchaseVerified(purchase: BillingPurchase, verificationText: String): Boolean {
        BillingLog.logMessage(NoOpBillingClient::class.java.simpleName, "Billing is not supported")
        return false
    }

}
