/*
 * Carries eight integer subscores through Android parcels as a fixed sequence of ints, which
 * CREATOR restores through the Parcel constructor.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Subscores(
        val nutrition: Int,
        val sleep: Int,
        val wellness: Int,
        val stress: Int,
        val obesity: Int,
        val movement: Int,
        val depression: Int,
        val smoking: Int
) : Parcelable {
    /**
     * The arguments are positional, so the eight reads map to properties in declaration order,
     * nutrition first and smoking last, and must match the write order below.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Adding or reordering a property needs the same change here and in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(nutrition)
        writeInt(sleep)
        writeInt(wellness)
        writeInt(stress)
        writeInt(obesity)
        writeInt(movement)
        writeInt(depression)
        writeInt(smoking)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Subscores> = object : Parcelable.Creator<Subscores> {
            override fun createFromParcel(source: Parcel): Subscores = Subscores(source)
            override fun newArray(size: Int): Array<Subscores?> = arrayOfNulls(size)
        }
    }
}
