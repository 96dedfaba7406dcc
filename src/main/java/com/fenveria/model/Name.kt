/*
 * Holds a display name, last name and first name, and lets them pass through an Android Parcel as
 * three strings.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Name(var displayName: String, var lastName: String, var firstName: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(lastName)
        parcel.writeString(firstName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A static field, so the Parcelable framework can find it by name.
         */
        @JvmField val CREATOR: android.os.Parcelable.Creator<Name> = Name.Creator()
    }

    class Creator : android.os.Parcelable.Creator<Name> {

        override fun newArray(size: Int): Array<Name?>? {
            return arrayOfNulls(size)
        }

        /**
         * Reads the strings in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(source: android.os.Parcel): Name = Name(source.readString(), source.readString(), source.readString())
    }

}
