/*
 * Holds one media format entry (pixel width and height, content type, type label and href) and
 * flattens it into an Android Parcel so it can be rebuilt. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Format(
    val width: Int,
    val contentType: String,
    val type: String,
    val href: String,
    val height: Int
) : Parcelable {
    /**
     * Each !! throws if the parcel holds a null string at that position. writeToParcel always
     * writes non-null strings there, so parcels it produced read back cleanly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeString(contentType)
        parcel.writeString(type)
        parcel.writeString(href)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Format> {
        override fun createFromParcel(parcel: Parcel): Format {
            return Format(parcel)
        }

        override fun newArray(size: Int): Array<Format?> {
            return arrayOfNulls(size)
        }
    }
}
