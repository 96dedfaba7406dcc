/*
 * Pairs a key with a value string and moves the pair through an Android Parcel as two strings, key
 * first.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class KeyValue(
        val key: String,
        val value: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }

    class Creator : Parcelable.Creator<KeyValue> {
        /**
         * Reads in the order written; !! throws if either string comes back null.
         */
        override fun createFromParcel(source: Parcel)
                = KeyValue(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<KeyValue>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyValue> = Creator()
    }
}
