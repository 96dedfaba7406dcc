// Stand-in for the SKU type of the maker's billing module (com.fenveria.billing.core; not in the
// tree and not served). Only the kinds of product; billing itself stays the NoOpBillingClient
// (unpaid).
package com.fenveria.billing.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The kind of a purchasable product, with the type string that the store and the database use
 * ("inapp", "subs").
 */
public enum BillingSkuType implements Parcelable {
    INAPP("inapp"),
    SUBS("subs");

    @NonNull
    private final String type;

    BillingSkuType(@NonNull String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }

    /**
     * The kind with this type string, or null for an unknown one.
     */
    @Nullable
    public static BillingSkuType fromType(@Nullable String type) {
        for (BillingSkuType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }

    /**
     * The type string, so the kind can stand as a query argument for the stored type.
     */
    @NonNull
    @Override
    public String toString() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<BillingSkuType> CREATOR = new Creator<BillingSkuType>() {
        @Override
        public BillingSkuType createFromParcel(Parcel source) {
            return BillingSkuType.valueOf(source.readString());
        }

        @Override
        public BillingSkuType[] newArray(int size) {
            return new BillingSkuType[size];
        }
    };
}
