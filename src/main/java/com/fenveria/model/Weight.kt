/*
 * Holds a recorded weight measurement with its subject, creator, client and sharing details, and
 * flattens it into an Android Parcel and rebuilds it. writeToParcel and CREATOR must handle fields
 * in exactly the same order, because the parcel stores no field names.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Weight(
    val time: Date,
    val modificationTime: Date,
    val subject: Entity,
    val kind: String,
    override val id: String,
    override val links: List<Link>,
    val creator: Entity,
    val mass: Float,
    var fatMass: Float? = null,
    val client: Entity,
    val valid: Boolean,
    val expirationTime: Date,
    val sharing: Sharing,
    val source: String?
) : Identifiable() {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format, so adding or reordering a field needs the same change
     * in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(time)
        parcel.writeSerializable(modificationTime)
        subject.writeToParcel(parcel, 0)
        parcel.writeString(kind)
        parcel.writeString(id)
        // The count goes first so the reader knows how many Link records follow; for example, 2 is
        // followed by two links.
        parcel.writeInt(links.size)
        links.forEach { it.writeToParcel(parcel, 0) }
        creator.writeToParcel(parcel, 0)
        parcel.writeFloat(mass)
        // Writes a 1 flag followed by the float, or only a 0 when fatMass is null, because a bare
        // float cannot show absence.
        fatMass?.let { bodyFatRaw ->
            parcel.writeInt(1)
            parcel.writeFloat(bodyFatRaw)
        } ?: parcel.writeInt(0)
        client.writeToParcel(parcel, 0)
        // The reader treats any nonzero value as true.
        parcel.writeInt(if (valid) 1 else 0)
        parcel.writeSerializable(expirationTime)
        sharing.writeToParcel(parcel, 0)
        // writeString accepts null, so the nullable source needs no presence flag.
        parcel.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Weight> {
            override fun createFromParcel(parcel: Parcel) =
                Weight(
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date,
                    Entity.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    (0 until parcel.readInt()).map { Link.CREATOR.createFromParcel(parcel) },
                    Entity.CREATOR.createFromParcel(parcel),
                    parcel.readFloat(),
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    Entity.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date,
                    Sharing.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<Weight?> {
                return arrayOfNulls(size)
            }
        }
    }
}
