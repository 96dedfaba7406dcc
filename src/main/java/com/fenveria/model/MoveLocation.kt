/*
 * MoveLocation is an immutable location holding coordinates, a city, and postal, country and
 * continent codes, and it can be passed through an Android Parcel. writeToParcel writes two floats
 * and then four strings. Creator rebuilds the object by reading them back in the same positional
 * order.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class MoveLocation (
        val lat: Float,
        val lng: Float,
        val city: String,
        val countryCode: String,
        val continentCode: String,
        val postalCode: String
) : Parcelable {

    // region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is lat, lng, city, countryCode, continentCode, postalCode; createFromParcel
     * depends on this exact sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(lat)
        dest.writeFloat(lng)
        dest.writeString(city)
        dest.writeString(countryCode)
        dest.writeString(continentCode)
        dest.writeString(postalCode)
    }

    class Creator : Parcelable.Creator<MoveLocation> {
        override fun createFromParcel(parcel: Parcel): MoveLocation {
            // Arguments are evaluated left to right, so each read takes the next value in the
            // order writeToParcel wrote it.
            return MoveLocation(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MoveLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoveLocation> = MoveLocation.Creator()
    }
    // endregion
}
