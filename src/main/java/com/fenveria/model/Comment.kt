/*
 * Comment writes itself into a Parcel, and CREATOR rebuilds it by reading the same fields in the
 * same order, so the two lists must change together. Nested entities, sharing and links use their
 * own writeToParcel and CREATOR. Dates travel as Serializable, and the optional sharing is
 * preceded by an int flag.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

data class Comment(val object_: Entity, val creator: Entity, val time: String, override val id: String, val sharing: Sharing?, val kind: String, val text: String, val client: Entity,
                   val subject: Entity, val expirationTime: Date, override val links: List<Link>, val modificationTime: Date, val valid: Boolean) : Identifiable() {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        object_.writeToParcel(dest, 0)
        creator.writeToParcel(dest, 0)
        writeString(time)
        writeString(id)
        // A 1 or 0 marker comes before sharing so the reader knows whether a Sharing follows; null
        // writes only the 0.
        if (sharing != null) {
            writeInt(1)
            sharing.writeToParcel(dest, 0)
        } else {
            writeInt(0)
        }
        writeString(kind)
        writeString(text)
        client.writeToParcel(dest, 0)
        subject.writeToParcel(dest, 0)
        writeSerializable(expirationTime)
        // The count comes first so the reader can size its list; two links, for example, write 2
        // and then both links back to back.
        writeInt(links.size)
        links.forEach { it.writeToParcel(dest, 0) }
        writeSerializable(modificationTime)
        // The Boolean is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        writeInt((if (valid) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            // Arguments are evaluated left to right, one read per field in write order; any
            // mismatch shifts every later read.
            override fun createFromParcel(source: Parcel): Comment = Comment(
                Entity.CREATOR.createFromParcel(source),
                Entity.CREATOR.createFromParcel(source),
                source.readString()!!,
                source.readString()!!,
                source.readInt().let { if (it != 0) Sharing.CREATOR.createFromParcel(source) else null },
                source.readString()!!,
                source.readString()!!,
                Entity.CREATOR.createFromParcel(source),
                Entity.CREATOR.createFromParcel(source),
                source.readSerializable() as Date,
                // element count followed by each link written in place
                source.readInt().let { size ->
                    ArrayList<Link>(size).apply { repeat(size) { add(Link.CREATOR.createFromParcel(source)) } }
                },
                source.readSerializable() as Date,
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}
