/*
 * Persists single in-app purchases from the billing library in the ActiveAndroid table
 * "InAppPurchases", with one column per purchase attribute. The two-argument constructor flattens
 * a BillingPurchase into a row and reduces its state enum to an integer code. getPurchase rebuilds
 * a BillingPurchase from the stored columns by looking that code up again. SKU and token together
 * form a unique group, so the same purchase is stored only once.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fenveria.billing.core.model.BillingPurchase;
import com.fenveria.billing.core.model.BillingSkuType;

/**
 * This class is used to store single in app purchases.
 */
@Table(id = "_id", name = "InAppPurchases")
public class DBPurchase extends Model {

    /**
     * This group name is shared by the SKU and token columns, so ActiveAndroid builds one
     * table-level UNIQUE constraint over both columns together rather than a separate constraint
     * on each.
     */
    public static final String GROUP_SINGLE_INAPP_PURCHASE = "single-inapp_purchase";

    public static final String COLUMN_ITEM_TYPE = "COLUMN_ITEM_TYPE";
    public static final String COLUMN_ORDER_ID = "COLUMN_ORDER_ID";
    public static final String COLUMN_PACKAGE_NAME = "COLUMN_PACKAGE_NAME";
    public static final String COLUMN_SKU = "COLUMN_SKU";
    public static final String COLUMN_PURCHASE_TIME = "COLUMN_PURCHASE_TIME";
    public static final String COLUMN_PURCHASE_STATE = "COLUMN_PURCHASE_STATE";
    public static final String COLUMN_DEVELOPER_PAYLOAD = "COLUMN_DEVELOPER_PAYLOAD";
    public static final String COLUMN_TOKEN = "COLUMN_TOKEN";
    public static final String COLUMN_SIGNATURE = "COLUMN_SIGNATURE";

    @Nullable
    @Column(name = COLUMN_DEVELOPER_PAYLOAD)
    private String mDeveloperPayload;

    @NonNull
    @Column(name = COLUMN_ITEM_TYPE)
    private String mItemType;

    @Nullable
    @Column(name = COLUMN_ORDER_ID)
    private String mOrderId;

    @Nullable
    @Column(name = COLUMN_PACKAGE_NAME)
    private String mPackageName;

    /**
     * With ON CONFLICT IGNORE, inserting a row whose SKU and token pair already exists is silently
     * skipped and the stored row keeps its values. SQLite treats NULLs as distinct in unique
     * constraints, so rows with a null SKU or token never collide.
     */
    @Nullable
    @Column(name = COLUMN_SKU, uniqueGroups = {GROUP_SINGLE_INAPP_PURCHASE},
            onUniqueConflicts = {Column.ConflictAction.IGNORE})
    private String mSku;

    @Column(name = COLUMN_PURCHASE_TIME)
    private long mPurchaseTime;

    @Column(name = COLUMN_PURCHASE_STATE)
    private int mPurchaseState;

    @Nullable
    @Column(name = COLUMN_TOKEN, uniqueGroups = {GROUP_SINGLE_INAPP_PURCHASE},
            onUniqueConflicts = {Column.ConflictAction.IGNORE})
    private String mToken;

    @Column(name = COLUMN_SIGNATURE)
    @Nullable
    private String mSignature;

    public DBPurchase() {
        this.mItemType = BillingSkuType.INAPP.getType();
    }

    public DBPurchase(@NonNull final BillingPurchase billingPurchase, @NonNull final String itemType) {
        // A purchase with no state is stored under the UNSPECIFIED_STATE code instead of failing,
        // so getPurchase later returns UNSPECIFIED_STATE for it rather than null.
        int purchaseState = BillingPurchase.BillingPurchaseState.UNSPECIFIED_STATE.getCode();
        if (billingPurchase.getPurchaseState() != null) {
            purchaseState = billingPurchase.getPurchaseState().getCode();
        }
        mItemType = itemType;
        mOrderId = billingPurchase.getOrderId();
        mPackageName = billingPurchase.getPackageName();
        mSku = billingPurchase.getSku();
        mPurchaseTime = billingPurchase.getPurchaseTime();
        mPurchaseState = purchaseState;
        mDeveloperPayload = billingPurchase.getDeveloperPayload();
        mToken = billingPurchase.getToken();
        mSignature = billingPurchase.getSignature();
    }

    @Nullable
    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @NonNull
    public String getItemType() {
        return mItemType;
    }

    @Nullable
    public String getOrderId() {
        return mOrderId;
    }

    @Nullable
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Scans all state constants and keeps the last one whose code equals the stored integer. If
     * none matches, for example after setPurchaseState was called with an unknown code, the state
     * passed on is null. The fixed false, false, "", null and null arguments have no column behind
     * them, so they come back as these constants whatever the original purchase held.
     */
    @NonNull
    public BillingPurchase getPurchase() {
        BillingPurchase.BillingPurchaseState purchaseState = null;
        for (BillingPurchase.BillingPurchaseState state : BillingPurchase.BillingPurchaseState.values()) {
            if (state.getCode() == mPurchaseState) {
                purchaseState = state;
            }
        }
        return new BillingPurchase(mOrderId, mPackageName, mSku, mPurchaseTime, mToken, purchaseState, mDeveloperPayload, false, false, "", mSignature, null, null);
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getSignature() {
        return mSignature;
    }

    @Nullable
    public String getSku() {
        return mSku;
    }

    @Nullable
    public String getToken() {
        return mToken;
    }

    public void setDeveloperPayload(@Nullable String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public void setOrderId(@Nullable String orderId) {
        mOrderId = orderId;
    }

    public void setPackageName(@Nullable String packageName) {
        mPackageName = packageName;
    }

    public void setPurchaseState(int purchaseState) {
        mPurchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        mPurchaseTime = purchaseTime;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public void setSku(@Nullable String sku) {
        mSku = sku;
    }

    public void setToken(@Nullable String token) {
        mToken = token;
    }

    public void setmItemType(@NonNull String itemType) {
        mItemType = itemType;
    }

    /**
     * Lists all nine stored columns, with string values wrapped in quotes, so a null field prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "DBPurchase{" +
                "mItemType='" + mItemType + '\'' +
                ", mOrderId='" + mOrderId + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mSku='" + mSku + '\'' +
                ", mPurchaseTime=" + mPurchaseTime +
                ", mPurchaseState=" + mPurchaseState +
                ", mDeveloperPayload='" + mDeveloperPayload + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mSignature='" + mSignature + '\'' +
                '}';
    }
}
