/*
 * Lists phone confirmation states, each tied to a lowercase string. Parcels carry the constant
 * name, and get looks a constant up by its lowercase string.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

import android.os.Parcel
import android.os.Parcelable

enum class State(val state: String) : Parcelable {

    PHONE_NOT_CONFIRMED("phone_not_confirmed"),
    PHONE_MISSING("phone_missing"),
    PHONE_CONFIRMED("phone_confirmed");

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                // valueOf expects the constant name written by writeToParcel, such as
                // PHONE_MISSING, not "phone_missing". An unknown name throws
                // IllegalArgumentException.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Scans the constants for an exact, case-sensitive match: "phone_confirmed" gives
         * PHONE_CONFIRMED. An unmatched string returns null.
         */
        fun get(state: String): State? {
            for (value in values()) {
                if (value.state == state) {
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
