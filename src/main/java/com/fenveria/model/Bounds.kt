/*
 * Holds a pair of SimpleLocation corners, min and max, and parcels them by passing each corner to
 * SimpleLocation's own parcel code.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Bounds(
    val min: SimpleLocation,
    val max: SimpleLocation
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        min.writeToParcel(dest, 0)
        max.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bounds> {
            // Reads min and then max, matching the order in writeToParcel; swapping either side
            // would exchange the corners.
            override fun createFromParcel(source: Parcel) = Bounds(
                SimpleLocation.CREATOR.createFromParcel(source),
                SimpleLocation.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<Bounds?> {
                return arrayOfNulls(size)
            }
        }
    }
}
