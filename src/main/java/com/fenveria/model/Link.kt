/*
 * Holds a rel and href pair and moves it through an Android Parcel as two strings, rel first.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Link(
        val rel: String,
        val href: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rel)
        dest.writeString(href)
    }

    class Creator : Parcelable.Creator<Link> {
        /**
         * Reads rel then href, matching writeToParcel; !! throws on a null string.
         */
        override fun createFromParcel(source: Parcel) = Link(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Link>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = Creator()
    }
}
