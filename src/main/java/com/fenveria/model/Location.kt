/*
 * Holds one location record (id, coordinates, time, altitude, accuracy) and moves it through an
 * Android Parcel; writeToParcel and the nested Creator, exposed as CREATOR, must agree on field
 * order.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Location(
        val id: Long,
        val lat: Float,
        val lng: Float,
        val time: Long,
        val altitude: Float,
        val accuracy: Float) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes fields in constructor order, mixing longs and floats; the reader has no tags, so
     * reordering either side silently shifts values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeFloat(lat)
        dest.writeFloat(lng)
        dest.writeLong(time)
        dest.writeFloat(altitude)
        dest.writeFloat(accuracy)
    }

    class Creator : Parcelable.Creator<Location> {
        override fun createFromParcel(source: Parcel) =
                Location(
                        source.readLong(),
                        source.readFloat(),
                        source.readFloat(),
                        source.readLong(),
                        source.readFloat(),
                        source.readFloat())

        override fun newArray(size: Int) = arrayOfNulls<Location>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = Creator()
    }
}
