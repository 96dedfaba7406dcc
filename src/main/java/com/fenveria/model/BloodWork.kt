/*
 * Holds one blood-work record as an immutable value and converts it to and from an Android Parcel
 * so it can be passed between components. writeToParcel writes the fields in a fixed order, and
 * the CREATOR companion reads them back in exactly that order, so the two sides define one layout
 * that must change together. Nested Entity, Sharing and Link values use their own writeToParcel
 * and CREATOR. The two Date fields travel as Java-serialized objects, and each nullable Float is
 * preceded by an int presence flag.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including all
 * sixteen nullable Float readings and the links list.
 */
data class BloodWork(
    override val id: String,
    val kind: String,
    val subject: Entity,
    val valid: Boolean,
    val sharing: Sharing,
    val modificationTime: Date,
    val time: Date,
    val originId: String?,
    val tsc: Float?,
    val hdl: Float?,
    val ldl: Float?,
    val tgl: Float?,
    val fbg: Float?,
    val cbg: Float?,
    val crp: Float?,
    val a1c: Float?,
    val cre: Float?,
    val apoA: Float?,
    val apoB: Float?,
    val adi: Float?,
    val fib: Float?,
    val alb: Float?,
    val gfr: Float?,
    val cys: Float?,
    override val links: List<Link>,
    override val source: String?) : IdentifiableWithSource() {
    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * framework looks up on BloodWork.
     */
    companion object CREATOR : Parcelable.Creator<BloodWork> {

        override fun createFromParcel(parcel: Parcel): BloodWork {
            val id = parcel.readString()
            val kind = parcel.readString()
            // Nested objects are read inline with no length prefix, so Entity's reader must
            // consume exactly what Entity.writeToParcel wrote, or every later field is misread.
            val subject = Entity.CREATOR.createFromParcel(parcel) as Entity
            // The Boolean travels as an int, and any nonzero value reads as true, matching the 1
            // or 0 that writeToParcel writes.
            val valid = parcel.readInt() != 0
            val sharing = Sharing.CREATOR.createFromParcel(parcel) as Sharing
            // readSerializable rebuilds the Date that writeSerializable stored, and the cast
            // assumes a non-null Date was written.
            val modificationTime = parcel.readSerializable() as Date
            val time = parcel.readSerializable() as Date
            val originId = parcel.readString()
            // A stored 45.0 arrives as int 1 followed by float 45.0 and reads back as 45.0. A null
            // arrives as a lone int 0, so no float is consumed and the next flag follows directly.
            val tsc = if (parcel.readInt() != 0) parcel.readFloat() else null
            val hdl = if (parcel.readInt() != 0) parcel.readFloat() else null
            val ldl = if (parcel.readInt() != 0) parcel.readFloat() else null
            val tgl = if (parcel.readInt() != 0) parcel.readFloat() else null
            val fbg = if (parcel.readInt() != 0) parcel.readFloat() else null
            val cbg = if (parcel.readInt() != 0) parcel.readFloat() else null
            val crp = if (parcel.readInt() != 0) parcel.readFloat() else null
            val a1c = if (parcel.readInt() != 0) parcel.readFloat() else null
            val cre = if (parcel.readInt() != 0) parcel.readFloat() else null
            val apoA = if (parcel.readInt() != 0) parcel.readFloat() else null
            val apoB = if (parcel.readInt() != 0) parcel.readFloat() else null
            val adi = if (parcel.readInt() != 0) parcel.readFloat() else null
            val fib = if (parcel.readInt() != 0) parcel.readFloat() else null
            val alb = if (parcel.readInt() != 0) parcel.readFloat() else null
            val gfr = if (parcel.readInt() != 0) parcel.readFloat() else null
            val cys = if (parcel.readInt() != 0) parcel.readFloat() else null
            // The count prefix sets the list capacity, and with a count of 0 the list stays empty
            // and no Link records are read.
            val count = parcel.readInt()
            val links = ArrayList<Link>(count)
            repeat(count) {
                links.add(Link.CREATOR.createFromParcel(parcel) as Link)
            }
            val source = parcel.readString()
            // id and kind pass through !!, so if either was read as null, a NullPointerException
            // is thrown instead of an object being built. originId and source stay nullable.
            return BloodWork(
                id!!,
                kind!!,
                subject,
                valid,
                sharing,
                modificationTime,
                time,
                originId,
                tsc,
                hdl,
                ldl,
                tgl,
                fbg,
                cbg,
                crp,
                a1c,
                cre,
                apoA,
                apoB,
                adi,
                fib,
                alb,
                gfr,
                cys,
                links,
                source
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill when it
         * unparcels arrays of BloodWork.
         */
        override fun newArray(size: Int): Array<BloodWork?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero declares that the flattened form has no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here defines the layout that createFromParcel reads, so adding, removing or
     * reordering a field needs the same edit there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(kind)
        // Nested objects are always written with flags 0, whatever flags this call received.
        subject.writeToParcel(parcel, 0)
        parcel.writeInt(if (valid) 1 else 0)
        sharing.writeToParcel(parcel, 0)
        parcel.writeSerializable(modificationTime)
        parcel.writeSerializable(time)
        parcel.writeString(originId)
        // Each nullable reading follows this pattern: flag 1 plus the float when present, or flag
        // 0 alone when null, which lets the reader tell a missing value from 0.0.
        if (tsc != null) {
            parcel.writeInt(1)
            parcel.writeFloat(tsc)
        } else {
            parcel.writeInt(0)
        }
        if (hdl != null) {
            parcel.writeInt(1)
            parcel.writeFloat(hdl)
        } else {
            parcel.writeInt(0)
        }
        if (ldl != null) {
            parcel.writeInt(1)
            parcel.writeFloat(ldl)
        } else {
            parcel.writeInt(0)
        }
        if (tgl != null) {
            parcel.writeInt(1)
            parcel.writeFloat(tgl)
        } else {
            parcel.writeInt(0)
        }
        if (fbg != null) {
            parcel.writeInt(1)
            parcel.writeFloat(fbg)
        } else {
            parcel.writeInt(0)
        }
        if (cbg != null) {
            parcel.writeInt(1)
            parcel.writeFloat(cbg)
        } else {
            parcel.writeInt(0)
        }
        if (crp != null) {
            parcel.writeInt(1)
            parcel.writeFloat(crp)
        } else {
            parcel.writeInt(0)
        }
        if (a1c != null) {
            parcel.writeInt(1)
            parcel.writeFloat(a1c)
        } else {
            parcel.writeInt(0)
        }
        if (cre != null) {
            parcel.writeInt(1)
            parcel.writeFloat(cre)
        } else {
            parcel.writeInt(0)
        }
        if (apoA != null) {
            parcel.writeInt(1)
            parcel.writeFloat(apoA)
        } else {
            parcel.writeInt(0)
        }
        if (apoB != null) {
            parcel.writeInt(1)
            parcel.writeFloat(apoB)
        } else {
            parcel.writeInt(0)
        }
        if (adi != null) {
            parcel.writeInt(1)
            parcel.writeFloat(adi)
        } else {
            parcel.writeInt(0)
        }
        if (fib != null) {
            parcel.writeInt(1)
            parcel.writeFloat(fib)
        } else {
            parcel.writeInt(0)
        }
        if (alb != null) {
            parcel.writeInt(1)
            parcel.writeFloat(alb)
        } else {
            parcel.writeInt(0)
        }
        if (gfr != null) {
            parcel.writeInt(1)
            parcel.writeFloat(gfr)
        } else {
            parcel.writeInt(0)
        }
        if (cys != null) {
            parcel.writeInt(1)
            parcel.writeFloat(cys)
        } else {
            parcel.writeInt(0)
        }
        // The size goes first so the reader knows how many Link records follow, for example 2 and
        // then two Link layouts back to back.
        parcel.writeInt(links.size)
        for (link in links) {
            link.writeToParcel(parcel, 0)
        }
        // source is written last, after all links, matching where createFromParcel reads it.
        parcel.writeString(source)
    }
}
