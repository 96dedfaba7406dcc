/*
 * Lists account statuses, each tied to a lowercase string. A Parcel carries the constant name,
 * while get matches on the lowercase string.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

import android.os.Parcel
import android.os.Parcelable

enum class Status(val status: String) : Parcelable {

    ACTIVE("active"),
    MFA_PENDING("mfa_pending"),
    MFA_REQUIRED("mfa_required");

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            override fun createFromParcel(parcel: Parcel): Status {
                // Reads the constant name written by writeToParcel, such as MFA_PENDING. valueOf
                // throws IllegalArgumentException on an unknown name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Linear, case-sensitive search: "mfa_required" gives MFA_REQUIRED, while "MFA_REQUIRED"
         * or any unlisted string gives null.
         */
        fun get(status: String): Status? {
            for (value in values()) {
                if (value.status == status) {
                    return value
                }
            }
            return null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
