/*
 * Carries one health score record and flattens it into a Parcel so another component can rebuild
 * it. The record holds numeric score, confidence bounds and uncertainty, three dates, nested
 * subscores, component, sharing, subject and creator objects, and a link list. writeToParcel and
 * the Parcel constructor must stay in lockstep. Every field, nested object and list item is
 * written and read at a fixed position, so reordering or adding a field on only one side shifts
 * every later read.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

data class HealthScore(
    override val id: String,
    override val links: List<Link>,
    val subscores: Subscores,
    val modificationTime: Date,
    val valid: Boolean,
    val confidenceUpper: Int,
    val date: Date,
    val subject: Entity,
    val expirationTime: Date,
    val sharing: Sharing,
    val components: Component,
    val uncertainty: Int,
    val score: Int,
    val confidenceLower: Int,
    val kind: String,
    val creator: Entity
) : Identifiable() {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        // links are written as a count followed by the items, without null markers
        parcel.readInt().let { size ->
            ArrayList<Link>(size).apply {
                // Exactly as many Link records are consumed as the count says. For example, a
                // count of 2 means two Link records follow before the Subscores data.
                repeat(size) { add(Link.CREATOR.createFromParcel(parcel)) }
            }
        },
        Subscores.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Date,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readSerializable() as Date,
        Entity.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Date,
        Sharing.CREATOR.createFromParcel(parcel),
        Component.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        Entity.CREATOR.createFromParcel(parcel)
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(links.size)
        links.forEach { it.writeToParcel(parcel, 0) }
        // Nested objects are written inline through their own writeToParcel with no type marker.
        // The reader must call the matching CREATOR at the same position.
        subscores.writeToParcel(parcel, 0)
        // Dates go through Java serialization. The reader casts the result back to Date.
        parcel.writeSerializable(modificationTime)
        // The boolean is stored as an Int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        parcel.writeInt(if (valid) 1 else 0)
        parcel.writeInt(confidenceUpper)
        parcel.writeSerializable(date)
        subject.writeToParcel(parcel, 0)
        parcel.writeSerializable(expirationTime)
        sharing.writeToParcel(parcel, 0)
        components.writeToParcel(parcel, 0)
        parcel.writeInt(uncertainty)
        parcel.writeInt(score)
        parcel.writeInt(confidenceLower)
        parcel.writeString(kind)
        creator.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthScore> {
        override fun createFromParcel(parcel: Parcel): HealthScore {
            return HealthScore(parcel)
        }

        override fun newArray(size: Int): Array<HealthScore?> {
            return arrayOfNulls(size)
        }
    }
}
