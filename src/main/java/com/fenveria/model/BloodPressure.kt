/*
 * Holds one blood pressure reading and converts it to and from an Android Parcel. The reading
 * carries systolic and diastolic values, two timestamps, sharing, a subject and links.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, so the two must change together. The subject, sharing and each link are
 * written by their own writeToParcel and read back by their own creators.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BloodPressure(
        override val id: String,
        val kind: String,
        val subject: Entity,
        val valid: Boolean,
        val sharing: Sharing,
        val modificationTime: Date,
        val time: Date,
        val originId: String?,
        val systolic: Float,
        val diastolic: Float,
        override val links: List<Link>,
        override val source: String?
) : IdentifiableWithSource() {

    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the whole format: each write must match the read at the same
     * position in createFromParcel, or every later field is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(kind)
        subject.writeToParcel(parcel, 0)
        parcel.writeInt(if (valid) 1 else 0)
        sharing.writeToParcel(parcel, 0)
        parcel.writeSerializable(modificationTime)
        parcel.writeSerializable(time)
        parcel.writeString(originId)
        parcel.writeFloat(systolic)
        parcel.writeFloat(diastolic)
        // The list is prefixed with its size so the reader knows how many Link records follow, for
        // example 2 and then two links.
        parcel.writeInt(links.size)
        links.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(source)
    }

    companion object CREATOR : Parcelable.Creator<BloodPressure> {
        override fun createFromParcel(parcel: Parcel): BloodPressure {
            val id = parcel.readString()!!
            val kind = parcel.readString()!!
            val subject = Entity.CREATOR.createFromParcel(parcel) as Entity
            val valid = parcel.readInt() != 0
            val sharing = Sharing.CREATOR.createFromParcel(parcel) as Sharing
            val modificationTime = parcel.readSerializable() as Date
            val time = parcel.readSerializable() as Date

            val originId = parcel.readString()
            val systolic = parcel.readFloat()
            val diastolic = parcel.readFloat()

            var linksSize = parcel.readInt()
            val links = mutableListOf<Link>()
            while (linksSize != 0) {
                links.add(Link.CREATOR.createFromParcel(parcel) as Link)
                linksSize--
            }

            val source = parcel.readString()
            return BloodPressure(id, kind, subject, valid, sharing, modificationTime, time, originId, systolic, diastolic, links, source)
        }

        override fun newArray(size: Int): Array<BloodPressure?> {
            return arrayOfNulls(size)
        }
    }
}
