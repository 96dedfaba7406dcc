/*
 * Media holds one media item's metadata as constructor properties and can be sent across Android
 * Parcel boundaries. writeToParcel and Creator.createFromParcel share one fixed field order:
 * nested Entity, Link, Sharing and Format values are written inline through their own
 * writeToParcel. Lists are prefixed by a count, and nullable values by a 1/0 presence flag. After
 * construction, addExtraData can fill the mutable comments fields from extra data matched by a
 * relation key.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Media(
    override val id: String,
    val expirationTime: Date,
    val modificationTime: Date,
    val object_: Entity,
    val type: String?,
    val time: Date?,
    val creator: Entity,
    override val links: MutableList<Link>,
    val valid: Boolean,
    val client: Entity,
    val sharing: Sharing?,
    val kind: String,
    val formats: MutableList<Format>?,
    val subject: Entity

) : Identifiable() {

    /**
     * Set only by addExtraData and never written to the parcel, so a Media rebuilt by Creator has
     * both comment fields null.
     */
    var comments: List<Comment>? = null
    var commentsPaginator: Paginator<Comment>? = null

    // region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format that createFromParcel reads back positionally, so
     * any added, removed or reordered field must change in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeSerializable(expirationTime)
        dest.writeSerializable(modificationTime)
        object_.writeToParcel(dest, 0)
        dest.writeString(type);
        dest.writeSerializable(time)
        creator.writeToParcel(dest, 0)
        // The count tells the reader how many Link records follow; two links write 2 and then two
        // inline Link records.
        dest.writeInt(links.size)
        for (element in links) {
            element.writeToParcel(dest, 0);
        }
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (valid) 1 else 0)
        client.writeToParcel(dest, 0)
        // Writes a presence flag: 1 followed by the Sharing data, or only 0 when sharing is null.
        if (sharing !== null) {
            dest.writeInt(1)
            sharing.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(kind)
        // A non-null list writes flag 1 and then its size, so an empty list writes 1, 0 and reads
        // back as an empty list rather than null.
        if (formats !== null) {
            dest.writeInt(1)
            dest.writeInt(formats.size)
            for (element in formats) {
                element.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        subject.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            val id = parcel.readString()!!
            val expirationTime = parcel.readSerializable() as Date
            val modificationTime = parcel.readSerializable() as Date
            val obj = Entity.CREATOR.createFromParcel(parcel)
            val type = parcel.readString()
            // time is the only nullable Date, so its cast allows null.
            val time = parcel.readSerializable() as Date?
            val creator = Entity.CREATOR.createFromParcel(parcel)
            val links = mutableListOf<Link>();
            val linksSize = parcel.readInt();

            for (i in 0 until linksSize) {
                links.add(Link.CREATOR.createFromParcel(parcel))
            }

            val valid = parcel.readInt() != 0
            val client = Entity.CREATOR.createFromParcel(parcel)

            // Reads the presence flag written for sharing; only when it is nonzero does Sharing
            // data follow in the parcel.
            val sharing: Sharing? =  if (parcel.readInt() != 0) {
                Sharing.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val kind = parcel.readString()!!

            // Mirrors the formats encoding: flag, then size, then that many Format records.
            val formats: MutableList<Format>?
            if (parcel.readInt() != 0) {
                val formatsSize = parcel.readInt();
                formats = mutableListOf();
                for (i in 0 until formatsSize) {
                    formats.add(Format.CREATOR.createFromParcel(parcel))
                }
            } else {
                formats = null;
            }

            val subject = Entity.CREATOR.createFromParcel(parcel)

            return Media(
                id,
                expirationTime,
                modificationTime,
                obj,
                type,
                time,
                creator,
                links,
                valid,
                client,
                sharing,
                kind,
                formats,
                subject
            )
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = Media.Creator()
    }
    // endregion

    override fun addExtraData(arrayOfExtraData: List<ObjectWithLinks>, extra: List<ExtraData>, paginators: List<Paginator<*>>) {
        // extra and paginators are read at the same index as arrayOfExtraData, so both must be at
        // least as long or the lookup throws.
        for (i in arrayOfExtraData.indices) {
            val key: String = extra[i].key

            // Keys other than the comments relation are ignored, and a repeated comments key
            // overwrites the earlier values.
            when (key) {
                "http://fenveria.com/rels#comments" -> {
                    comments = (arrayOfExtraData[i] as Collection<Comment>).data
                    commentsPaginator = paginators[i] as Paginator<Comment>
                }
            }
        }
    }
}
