/*
 * Represents one heart rate record with resting and maximum values, a measurement time, a
 * modification time, an origin id, subject and sharing details, links and an optional source. It
 * is parcelled so it can pass between Android components. The Parcel constructor reads fields in
 * the same order writeToParcel writes them. Entity and Sharing are inlined, the link list is
 * prefixed by its count, and the nullable source comes last.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

data class HeartRate(
    override val id: String,
    val kind: String,
    val subject: Entity,
    val valid: Boolean,
    val sharing: Sharing,
    val modificationTime: Date,
    val time: Date,
    val originId: String,
    val resting: Int,
    val maximum: Int,
    override val links: List<Link>,
    override val source: String?
) : IdentifiableWithSource() {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        Entity.CREATOR.createFromParcel(parcel) as Entity,
        parcel.readInt() != 0,
        Sharing.CREATOR.createFromParcel(parcel) as Sharing,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        // links are written as a count followed by the items, without null markers
        parcel.readInt().let { size ->
            ArrayList<Link>(size).apply {
                repeat(size) { add(Link.CREATOR.createFromParcel(parcel) as Link) }
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(kind)
        subject.writeToParcel(parcel, 0)
        // Stored as 1 or 0. On read, any nonzero Int becomes true.
        parcel.writeInt(if (valid) 1 else 0)
        sharing.writeToParcel(parcel, 0)
        parcel.writeSerializable(modificationTime)
        parcel.writeSerializable(time)
        parcel.writeString(originId)
        parcel.writeInt(resting)
        parcel.writeInt(maximum)
        // Writing the count first lets the reader size the ArrayList and know how many Link
        // records to consume before the source string.
        parcel.writeInt(links.size)
        links.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeartRate> {
        override fun createFromParcel(parcel: Parcel): HeartRate {
            return HeartRate(parcel)
        }

        override fun newArray(size: Int): Array<HeartRate?> {
            return arrayOfNulls(size)
        }
    }
}
