/*
 * Conditions writes its string list and then its field name into a Parcel, and CREATOR reads them
 * back in that same order.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Conditions(val values: List<String>, val field: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(values)
        writeString(field)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Conditions> = object : Parcelable.Creator<Conditions> {
            // createStringArrayList pairs with writeStringList; the !! throws if a null list or
            // string is read back.
            override fun createFromParcel(source: Parcel): Conditions = Conditions(
                source.createStringArrayList()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<Conditions?> = arrayOfNulls(size)
        }
    }
}
