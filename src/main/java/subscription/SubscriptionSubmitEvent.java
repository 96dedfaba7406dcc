/*
 * An immutable result of submitting a purchase. It holds a success flag, the purchase and its SKU
 * type (both nullable), and an error code.
 */
package subscription;

import androidx.annotation.Nullable;

import com.fenveria.billing.core.model.BillingPurchase;
import com.fenveria.billing.core.model.BillingSkuType;

public class SubscriptionSubmitEvent {
    private final boolean isSuccess;
    private final int errorCode;
    @Nullable
    private final BillingPurchase purchase;
    private final BillingSkuType skuType;


    public SubscriptionSubmitEvent(boolean isSuccess, @Nullable BillingPurchase purchase, @Nullable BillingSkuType skuType) {
        super();
        this.isSuccess = isSuccess;
        this.purchase = purchase;
        this.skuType = skuType;
        // Without an explicit code, success gives 0 and failure gives 6. The four-argument
        // constructor stores whatever code it is given.
        errorCode = isSuccess ? 0 : 6;

    }

    /**
     * Unlike the three-argument form, this one never ties the code to the success flag, so callers
     * must keep the two consistent themselves.
     */
    public SubscriptionSubmitEvent(boolean isSuccess, @Nullable BillingPurchase purchase, @Nullable BillingSkuType skuType, int errorCode) {
        this.isSuccess = isSuccess;
        this.purchase = purchase;
        this.skuType = skuType;
        this.errorCode = errorCode;
    }


    @Nullable
    public BillingPurchase getPurchase() {
        return purchase;
    }

    @Nullable
    public BillingSkuType getSkuType() {
        return skuType;
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return "SubscriptionSubmitEvent{" +
                "isSuccess=" + isSuccess +
                ", purchase=" + purchase +
                '}';
    }
}
