/*
 * Declares a callback-driven billing API: connecting, looking up SKU details, querying and
 * acknowledging purchases, starting a purchase flow and checking a purchase against a verification
 * text. Every operation except disconnect and isPurchaseVerified returns nothing and reports its
 * result through a success lambda or an error lambda carrying a BillingException.
 */
package app.billing

import android.app.Activity
import com.fenveria.billing.core.model.BillingPurchase
import com.fenveria.billing.core.model.BillingSkuDetails
import com.fenveria.billing.core.model.BillingSkuType

interface BillingClient {
    fun querySkuDetails(
        skuIds: List<String>,
        type: BillingSkuType,
        onSuccess: (skuDetailsList: List<BillingSkuDetails>) -> Unit,
        onError: (BillingException) -> Unit
    )

    fun connect(onSuccess: () -> Unit, onError: (BillingException) -> Unit)

    fun queryPurchases(
        type: BillingSkuType,
        onSuccess: (purchases: List<BillingPurchase>) -> Unit,
        onError: (BillingException) -> Unit
    )

    fun acknowledgePurchase(
        purchase: BillingPurchase,
        onSuccess: () -> Unit,
        onError: (BillingException) -> Unit
    )

    fun disconnect()

    fun launchBillingFlow(
        activity: Activity,
        item: BillingSkuDetails,
        verificationText: String,
        onSuccess: (purchase: BillingPurchase) -> Unit,
        onError: (BillingException) -> Unit
    )

    fun isPurchaseVerified(purchase: BillingPurchase, verificationText: String): Boolean
}
