/*
 * Models a user account that can be passed between Android components through a Parcel, plus
 * optional anamnesis, challenge and body lists with their paginators, which addExtraData fills in
 * after construction. writeToParcel and Creator.createFromParcel must handle the fields in the
 * same order. Nullable nested values are preceded by an int flag. The extra lists and paginators
 * are never written to the parcel, so a copy rebuilt from a parcel has them null.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

@Suppress("UNCHECKED_CAST")
data class User(
    override val id: String,
    override val links: List<Link>,
    val email: String?,
    val name: Name?,
    val about: String?,
    val language: String?,
    val kind: String,
    val joinTime: Date?,
    val expirationTime: Date,
    val modificationTime: Date,
    val timezone: String?,
    val termsOfUse: String?,
    val valid: Boolean,
    val emailConfirmed: Boolean?
) : Identifiable() {

    var anamnesis: List<Anamnesis>? = null
    var anamnesisPaginator: Paginator<Anamnesis>? = null
    var challenges: List<Challenge>? = null
    var challengesPaginator: Paginator<Challenge>? = null
    var bodies: List<Body>? = null
    var bodiesPaginator: Paginator<Body>? = null

    override fun describeContents() = 0

    /**
     * Entries match by position: index i of arrayOfExtraData, extra and paginators must describe
     * the same relation. The loop runs over arrayOfExtraData's indices, so the other two lists
     * must be at least as long. Keys outside the three cases are ignored.
     */
    override fun addExtraData(arrayOfExtraData: List<ObjectWithLinks>, extra: List<ExtraData>, paginators: List<Paginator<*>>) {
        arrayOfExtraData.indices.forEach {
            when(extra[it].key) {
                "http://fenveria.com/rels#anamneses" -> {
                    anamnesis = (arrayOfExtraData[it] as Collection<Anamnesis>).data.toList()
                    anamnesisPaginator = paginators[it] as Paginator<Anamnesis>
                }
                "http://fenveria.com/rels#challenges" -> {
                    challenges = (arrayOfExtraData[it] as Collection<Challenge>).data.toList()
                    challengesPaginator = paginators[it] as Paginator<Challenge>
                }
                "http://fenveria.com/rels#bodies" -> {
                    bodies = (arrayOfExtraData[it] as Collection<Body>).data.toList()
                    bodiesPaginator = paginators[it] as Paginator<Body>
                }
        }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeInt(links.size)
        links.forEach { it.writeToParcel(this, 0) }
        writeString(email)
        // Flag first: a null name writes a single 0, and the reader then skips Name parsing.
        if (name != null) {
            writeInt(1)
            name.writeToParcel(this, 0)
        } else writeInt(0)
        writeString(about)
        writeString(language)
        writeString(kind)
        writeSerializable(joinTime)
        writeSerializable(expirationTime)
        writeSerializable(modificationTime)
        writeString(timezone)
        writeString(termsOfUse)
        writeInt((if (valid) 1 else 0))
        // A non-null value takes two ints: true writes 1,1 and false writes 1,0. Null writes a
        // single 0.
        if (emailConfirmed != null) {
            writeInt(1)
            writeInt((if (emailConfirmed) 1 else 0))
        } else writeInt(0)
    }

    class Creator : Parcelable.Creator<User> {
        /**
         * Reads in exactly the order writeToParcel writes; a change on one side shifts every later
         * field.
         */
        override fun createFromParcel(source: Parcel) = User(
            source.readString() as String,
            ArrayList<Link>().apply { repeat(source.readInt()) { add(Link.CREATOR.createFromParcel(source) as Link) } },
            source.readString(),
            if (source.readInt() != 0) {
                Name.CREATOR.createFromParcel(source) as Name
            } else null,
            source.readString(),
            source.readString(),
            source.readString() as String,
            source.readSerializable() as Date?,
            source.readSerializable() as Date,
            source.readSerializable() as Date,
            source.readString(),
            source.readString(),
            source.readInt() != 0,
            if (source.readInt() != 0) {
                source.readInt() != 0
            } else null
        )

        override fun newArray(size: Int) = arrayOfNulls<User>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
