/*
 * Parcels a unit label, a float value and a list of Interval entries. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Split(
        val unit: String,
        val value: Float,
        val intervals: List<Interval>
) : Parcelable {
    /**
     * The non-null assertion throws if the parcel holds a null string where unit is expected.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readFloat(),
            ArrayList<Interval>().apply {
                // Reads the size prefix written by writeToParcel; a zero count yields an empty
                // list.
                val count = source.readInt()
                (0 until count).mapTo(this) { Interval.CREATOR.createFromParcel(source) }
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(unit)
        writeFloat(value)
        writeInt(intervals.size)
        intervals.forEach { it.writeToParcel(this, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Split> = object : Parcelable.Creator<Split> {
            override fun createFromParcel(source: Parcel): Split = Split(source)
            override fun newArray(size: Int): Array<Split?> = arrayOfNulls(size)
        }
    }
}
