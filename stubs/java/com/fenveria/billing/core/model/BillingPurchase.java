// Stand-in for the purchase model of the maker's billing module (com.fenveria.billing.core; not in
// the tree and not served). It only carries what a store purchase holds; billing itself stays the
// NoOpBillingClient (unpaid), so no purchase ever comes from a store here.
package com.fenveria.billing.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A store purchase as the database (DBPurchase) and the subscription submit path read it.
 */
public class BillingPurchase implements Parcelable {

    /**
     * The store's purchase states, with the int code stored in the database.
     */
    public enum BillingPurchaseState {
        UNSPECIFIED_STATE(0),
        PURCHASED(1),
        PENDING(2);

        private final int code;

        BillingPurchaseState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Nullable
    private final String orderId;
    @Nullable
    private final String packageName;
    @Nullable
    private final String sku;
    private final long purchaseTime;
    @Nullable
    private final String token;
    @Nullable
    private final BillingPurchaseState purchaseState;
    @Nullable
    private final String developerPayload;
    private final boolean acknowledged;
    private final boolean autoRenewing;
    @Nullable
    private final String originalJson;
    @Nullable
    private final String signature;
    @Nullable
    private final String obfuscatedAccountId;
    @Nullable
    private final String obfuscatedProfileId;

    public BillingPurchase(@Nullable String orderId, @Nullable String packageName, @Nullable String sku,
                           long purchaseTime, @Nullable String token,
                           @Nullable BillingPurchaseState purchaseState, @Nullable String developerPayload,
                           boolean acknowledged, boolean autoRenewing, @Nullable String originalJson,
                           @Nullable String signature, @Nullable String obfuscatedAccountId,
                           @Nullable String obfuscatedProfileId) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.token = token;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.acknowledged = acknowledged;
        this.autoRenewing = autoRenewing;
        this.originalJson = originalJson;
        this.signature = signature;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }

    @Nullable
    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    @Nullable
    public BillingPurchaseState getPurchaseState() {
        return purchaseState;
    }

    @Nullable
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Nullable
    public String getSignature() {
        return signature;
    }

    @NonNull
    @Override
    public String toString() {
        return "BillingPurchase{orderId=" + orderId + ", sku=" + sku + ", purchaseState=" + purchaseState + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(packageName);
        dest.writeString(sku);
        dest.writeLong(purchaseTime);
        dest.writeString(token);
        dest.writeString(purchaseState == null ? null : purchaseState.name());
        dest.writeString(developerPayload);
        dest.writeInt(acknowledged ? 1 : 0);
        dest.writeInt(autoRenewing ? 1 : 0);
        dest.writeString(originalJson);
        dest.writeString(signature);
        dest.writeString(obfuscatedAccountId);
        dest.writeString(obfuscatedProfileId);
    }

    public static final Creator<BillingPurchase> CREATOR = new Creator<BillingPurchase>() {
        @Override
        public BillingPurchase createFromParcel(Parcel source) {
            String orderId = source.readString();
            String packageName = source.readString();
            String sku = source.readString();
            long purchaseTime = source.readLong();
            String token = source.readString();
            String state = source.readString();
            return new BillingPurchase(orderId, packageName, sku, purchaseTime, token,
                    state == null ? null : BillingPurchaseState.valueOf(state), source.readString(),
                    source.readInt() == 1, source.readInt() == 1, source.readString(),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public BillingPurchase[] newArray(int size) {
            return new BillingPurchase[size];
        }
    };
}
