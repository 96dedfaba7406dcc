/*
 * Carries a pair of Date values across Android parcels. Each Date is written as a Serializable and
 * read back in the same order by the Parcel constructor, which CREATOR calls.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Segment(val time: Date, val endTime: Date) : Parcelable {
    /**
     * The casts fail if a slot holds null, because both properties are non-null.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as Date,
            source.readSerializable() as Date
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(time)
        writeSerializable(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Segment> = object : Parcelable.Creator<Segment> {
            override fun createFromParcel(source: Parcel): Segment = Segment(source)
            override fun newArray(size: Int): Array<Segment?> = arrayOfNulls(size)
        }
    }
}
