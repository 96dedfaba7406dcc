/*
 * Parcelable record that links a subject entity to an object entity, with join and modification
 * times, validity, and optional sharing, team, rank and values. writeToParcel flattens it into a
 * Parcel and Creator.createFromParcel reads it back. Both sides must handle the fields in the same
 * order and with the same null markers, or every later read is shifted.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * id and links override members of the Identifiable base.
 */
data class Participant(override val id: String,
                       val kind: String,
                       val subject: Entity,
                       val valid: Boolean,
                       val sharing: Sharing?,
                       val modificationTime: Date,
                       val object_: Entity,
                       val joinTime: Date,
                       val team: Entity?,
                       val rank: Int?,
                       val values: List<Float>?,
                       override val links: List<Link>) : Identifiable() {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is written as an int flag: 1 followed by its value when present, or 0
     * alone when null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(kind)
        subject.writeToParcel(parcel, 0)
        // valid is stored as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (valid) 1 else 0)

        if (null != sharing) {
            parcel.writeInt(1)
            sharing.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // Dates travel as Serializable objects and are cast back to Date when read.
        parcel.writeSerializable(modificationTime)
        object_.writeToParcel(parcel, 0)
        parcel.writeSerializable(joinTime)

        if (null != team) {
            parcel.writeInt(1)
            team.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (null != rank) {
            parcel.writeInt(1)
            parcel.writeInt(rank)
        } else {
            parcel.writeInt(0)
        }

        // For values [1.5, 2.0] the parcel gets 1, 2, 1.5, 2.0; for null it gets just 0.
        if (null != values) {
            parcel.writeInt(1)
            parcel.writeInt(values.size)
            values.forEach {
                parcel.writeFloat(it)
            }
        } else {
            parcel.writeInt(0)
        }

        // links is non-null, so it is written as a count followed by each link, with no presence
        // flag.
        parcel.writeInt(links.size)
        links.forEach {
            it.writeToParcel(parcel, 0)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Participant> = Creator()
    }

    class Creator : Parcelable.Creator<Participant> {

        override fun createFromParcel(parcel: Parcel): Participant {
            // The first string is the id written by writeToParcel.
            val signature = parcel.readString()
            val kind = parcel.readString()
            val subject = Entity.CREATOR.createFromParcel(parcel)
            val valid = parcel.readInt() != 0
            val sharing = if (parcel.readInt() != 0) Sharing.CREATOR.createFromParcel(parcel) else null
            val modificationTime = parcel.readSerializable() as Date
            val `object` = Entity.CREATOR.createFromParcel(parcel)
            val joinTime = parcel.readSerializable() as Date
            val team = if (parcel.readInt() != 0) Entity.CREATOR.createFromParcel(parcel) else null
            val rank = if (parcel.readInt() != 0) parcel.readInt() else null
            val values = if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                val array = ArrayList<Float>(length)
                // length downTo 1 runs length times, so a length of 3 reads three floats and a
                // length of 0 reads none.
                for (it in length downTo 1) {
                    array.add(parcel.readFloat())
                }
                array
            } else {
                null
            }
            val linkLength = parcel.readInt()
            val links = ArrayList<Link>(linkLength)
            // Same counting loop as for values, reading linkLength links.
            for (it in linkLength downTo 1) {
                links.add(Link.CREATOR.createFromParcel(parcel))
            }
            return Participant(
                    signature,
                    kind,
                    subject,
                    valid,
                    sharing,
                    modificationTime,
                    `object`,
                    joinTime,
                    team,
                    rank,
                    values,
                    links
            )
        }

        override fun newArray(size: Int): Array<Participant?> {
            return arrayOfNulls(size)
        }
    }

}
