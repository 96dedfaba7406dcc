/*
 * Holds a duration with optional coordinates and moves it through an Android Parcel, written by
 * writeToParcel and rebuilt by the nested Creator exposed as CREATOR.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Interval(
        val duration: Long,
        val lat: Float?,
        val lng: Float?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(duration)

        // Each coordinate gets an int flag, either 1 followed by the float or 0 alone, and
        // createFromParcel checks that flag first; lat 1.5 with null lng writes duration, 1, 1.5,
        // 0.
        lat?.let {
            dest.writeInt(1)
            dest.writeFloat(it)
        } ?: dest.writeInt(0)

        lng?.let {
            dest.writeInt(1)
            dest.writeFloat(it)
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<Interval> {
        override fun createFromParcel(source: Parcel) = Interval(
                source.readLong(),
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readFloat() else null
        )

        override fun newArray(size: Int): Array<Interval?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Interval> = Creator()
    }
}
