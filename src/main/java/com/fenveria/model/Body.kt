/*
 * Describes a body record (birth date, sex, height) with optional sharing, entity and metadata
 * fields, and converts it to and from an Android Parcel. writeToParcel and
 * Creator.createFromParcel must use the same field order, so adding, removing or reordering a
 * field means changing both together. CREATOR exposes the reader to the platform.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class Body(
    val time: Date,
    val dateOfBirth: Date,
    val sex: String,
    val height: Float,
    val sharing: Sharing? = null,
    val creator: Entity? = null,
    override val links: List<Link>,
    override val id: String = "",
    val expirationTime: Date? = null,
    val modificationTime: Date? = null,
    val subject: Entity? = null,
    val valid: Boolean? = null,
    val client: Entity? = null,
    val kind: String? = null,
    override val source: String?
) : IdentifiableWithSource() {

    /**
     * Each nullable nested object is written as a presence int, then the object itself: 1 followed
     * by the object's own fields, or a lone 0. This tells the reader whether to decode the object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeSerializable(time)
            writeSerializable(dateOfBirth)
            writeString(sex)
            writeFloat(height)
            sharing?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)
            creator?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)
            // The list is written as its size, then each element, so the reader can preallocate
            // and loop exactly that many times. An empty list writes only 0.
            writeInt(links.size)
            links.forEach {
                it.writeToParcel(parcel, 0)
            }
            writeString(id)
            // The nullable dates go through writeSerializable, which also carries a null;
            // readSerializable then returns it as null.
            writeSerializable(expirationTime)
            writeSerializable(modificationTime)
            subject?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)
            // The nullable Boolean takes up to two ints: true writes 1,1, false writes 1,0, and
            // null writes a single 0.
            valid?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            client?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)
            writeString(kind)
            writeString(source)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Body> {
        /**
         * Each presence int read here chooses between decoding the nested object and null. Any
         * mismatch with the writer's order shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): Body {
            // Reads the fields in the same order writeToParcel wrote them
            return Body(
                time = parcel.readSerializable() as Date,
                dateOfBirth = parcel.readSerializable() as Date,
                sex = parcel.readString()!!,
                height = parcel.readFloat(),
                sharing = if (parcel.readInt() != 0) Sharing.CREATOR.createFromParcel(parcel) as Sharing else null,
                creator = if (parcel.readInt() != 0) Entity.CREATOR.createFromParcel(parcel) as Entity else null,
                links = parcel.readInt().let { size ->
                    ArrayList<Link>(size).apply {
                        repeat(size) {
                            add(Link.CREATOR.createFromParcel(parcel) as Link)
                        }
                    }
                },
                id = parcel.readString()!!,
                expirationTime = parcel.readSerializable() as Date?,
                modificationTime = parcel.readSerializable() as Date?,
                subject = if (parcel.readInt() != 0) Entity.CREATOR.createFromParcel(parcel) as Entity else null,
                valid = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                client = if (parcel.readInt() != 0) Entity.CREATOR.createFromParcel(parcel) as Entity else null,
                kind = parcel.readString(),
                source = parcel.readString(),
            )
        }

        /**
         * Returns an array of nulls of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<Body?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Body> = Creator()
    }
}
