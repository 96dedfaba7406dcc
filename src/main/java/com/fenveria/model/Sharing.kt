/*
 * Holds three sharing flags and a list of Entity subjects. The Parcel constructor undoes
 * writeToParcel step by step, and CREATOR sends unparcelling through that constructor.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName names give the serialized key for each field. Parcel order is the three flags, then a
 * subject count, then each subject.
 */
data class Sharing(
        @SerializedName("public") val `public`: Boolean,
        @SerializedName("group") val group: Boolean,
        @SerializedName("user") val user: Boolean,
        @SerializedName("subjects") val subjects: List<Entity>
) : Parcelable {
    /**
     * Any nonzero int reads as true, so the 1 or 0 written in writeToParcel round-trips each flag.
     */
    constructor(parcel: Parcel) : this(
            0 != parcel.readInt(),
            0 != parcel.readInt(),
            0 != parcel.readInt(),
            ArrayList<Entity>().apply {
                // A count of 0 leaves the list empty; otherwise each entry is rebuilt through
                // Entity.CREATOR in the order it was written.
                val entities = parcel.readInt()
                (0 until entities).mapTo(this) { Entity.CREATOR.createFromParcel(parcel) }
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (`public`) 1 else 0))
        writeInt((if (group) 1 else 0))
        writeInt((if (user) 1 else 0))
        writeInt(subjects.size)
        // Passes flags 0 to each subject, whatever flags this call received.
        subjects.forEach { it.writeToParcel(this, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sharing> = object : Parcelable.Creator<Sharing> {
            override fun createFromParcel(source: Parcel): Sharing = Sharing(source)
            override fun newArray(size: Int): Array<Sharing?> = arrayOfNulls(size)
        }
    }
}
