package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A reference to another resource (a user, a group, a challenge...): its kind, id and links, as
 * models name their subject, creator, client or object.
 */
data class Entity(
        val links: List<Link>,
        val kind: String,
        val id: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(links)
        dest.writeString(kind)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<Entity> {
        override fun createFromParcel(source: Parcel) = Entity(
                source.createTypedArrayList(Link.CREATOR)!!,
                source.readString()!!,
                source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Entity>(size)
    }
}
