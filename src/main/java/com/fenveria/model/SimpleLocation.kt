/*
 * Parcels a latitude and longitude pair as two floats, which the Parcel constructor called by
 * CREATOR reads back by position.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class SimpleLocation(val lat: Float, val lng: Float) : Parcelable {
    /**
     * Reads lat first, then lng, to match writeToParcel; swapping either side would silently
     * transpose the coordinates.
     */
    constructor(source: Parcel) : this(
            source.readFloat(),
            source.readFloat()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(lat)
        writeFloat(lng)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleLocation> = object : Parcelable.Creator<SimpleLocation> {
            override fun createFromParcel(source: Parcel): SimpleLocation = SimpleLocation(source)
            override fun newArray(size: Int): Array<SimpleLocation?> = arrayOfNulls(size)
        }
    }
}
