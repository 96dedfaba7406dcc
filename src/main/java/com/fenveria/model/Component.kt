/*
 * Component carries three ints that are written to and read from a Parcel in the fixed order
 * feelings, lifestyle, body.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Component(val feelings: Int, val lifestyle: Int, val body: Int) : Parcelable {

    override fun describeContents() = 0

    /**
     * Reordering these writes without changing createFromParcel would swap values without any
     * error, since all three are plain ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(feelings)
        writeInt(lifestyle)
        writeInt(body)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Component> = object : Parcelable.Creator<Component> {
            override fun createFromParcel(source: Parcel): Component = Component(
                source.readInt(),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<Component?> = arrayOfNulls(size)
        }
    }
}
