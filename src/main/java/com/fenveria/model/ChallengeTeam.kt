/*
 * Describes a team within a challenge and parcels it field by field in a fixed order that
 * createFromParcel replays exactly. Each nullable field gets a leading int marker, 1 for present
 * and 0 for absent, before its value. Each list is written as a count followed by its elements.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ChallengeTeam(
    override val id: String,
    val kind : String,
    val subject : Entity,
    val valid : Boolean,
    val sharing : Sharing?,
    val modificationTime : Date,
    val object_ : Entity,
    val name : String,
    val participantCount : Int,
    val rank : Int?,
    val values : List<Int>?,
    override val links: List<Link>
) : Identifiable() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChallengeTeam> {
            // Each read must mirror the write order in writeToParcel. A nonzero marker selects the
            // value, so a null rank is written as just 0, and rank 5 is written as 1 then 5.
            override fun createFromParcel(source: Parcel) = ChallengeTeam(
                source.readString()!!,
                source.readString()!!,
                Entity.CREATOR.createFromParcel(source),
                0 != source.readInt(),
                if (0 != source.readInt()) Sharing.CREATOR.createFromParcel(source) else null,
                source.readSerializable() as Date,
                Entity.CREATOR.createFromParcel(source),
                source.readString()!!,
                source.readInt(),
                if (0 != source.readInt()) source.readInt() else null,
                if (0 != source.readInt()) source.readInt().let { ArrayList<Int>(it).apply { repeat(it) { add(source.readInt()) } } } else null,
                source.readInt().let { ArrayList<Link>(it).apply { repeat(it) { add(Link.CREATOR.createFromParcel(source)) } } }
            )

            override fun newArray(size: Int): Array<ChallengeTeam?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(kind)
        subject.writeToParcel(dest,0)
        dest.writeInt((if (valid) 1 else 0))
        if (sharing != null) {
            dest.writeInt(1); sharing.writeToParcel(dest,0)
        } else dest.writeInt(0)
        // modificationTime goes through Java serialization, and the reader casts the result back
        // to Date.
        dest.writeSerializable(modificationTime)
        object_.writeToParcel(dest, 0)
        dest.writeString(name)
        dest.writeInt(participantCount)
        if (rank != null) {
            dest.writeInt(1); dest.writeInt(rank)
        } else dest.writeInt(0)
        // For values [3, 7] the stream holds 1, 2, 3, 7; a null list holds only 0.
        if (values != null) {
            dest.writeInt(1); dest.writeInt(values.size); values.forEach({dest.writeInt(it)})
        } else dest.writeInt(0)
        // links is non-null, so it gets a count but no presence marker.
        dest.writeInt(links.size); links.forEach { it.writeToParcel(dest, 0) }
    }
}
