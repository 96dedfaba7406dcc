/*
 * Anamnesis is an identifiable record with a subject, sharing, two dates, a row of boolean flags
 * and one integer, pht, and it is flattened into an Android Parcel field by field. A Parcel keeps
 * no field names, so createFromParcel must read in exactly the order writeToParcel writes. Any
 * change to either side must be made to both.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class Anamnesis(override val id: String,
				val kind: String,
				val subject: Entity,
				val valid: Boolean,
				val sharing: Sharing,
				val modificationTime: Date,
				val time: Date,
				val lvh: Boolean,
				val dm2: Boolean,
				val hyt: Boolean,
				val tht: Boolean,
				val afn: Boolean,
				val ckd: Boolean,
				val stk: Boolean,
				val pmi: Boolean,
				val chf: Boolean,
				val fcv: Boolean,
				val fdm: Boolean,
				val fmi: Boolean,
				val pht: Int,
				val cst: Boolean,
				override val links: List<Link>):Identifiable() {
	companion object CREATOR : Parcelable.Creator<Anamnesis> {
		override fun createFromParcel(parcel: Parcel): Anamnesis {
			// Each boolean comes back as a nonzero test on an int, so 1 reads as true and 0 as
			// false.
			return Anamnesis(
					id = parcel.readString(),
					kind = parcel.readString(),
					subject = Entity.createFromParcel(parcel),
					valid = parcel.readInt() != 0,
					sharing = Sharing.CREATOR.createFromParcel(parcel),
					modificationTime = parcel.readSerializable() as Date,
					time = parcel.readSerializable() as Date,

					lvh = parcel.readInt() != 0,
					dm2 = parcel.readInt() != 0,
					hyt = parcel.readInt() != 0,
					tht = parcel.readInt() != 0,
					afn = parcel.readInt() != 0,
					ckd = parcel.readInt() != 0,
					stk = parcel.readInt() != 0,
					pmi = parcel.readInt() != 0,
					chf = parcel.readInt() != 0,
					fcv = parcel.readInt() != 0,
					fdm = parcel.readInt() != 0,
					fmi = parcel.readInt() != 0,
					pht = parcel.readInt(),
					cst = parcel.readInt() != 0
					, links = parcel.let { p ->
				val linksCount = p.readInt()
				// The links are read last, after pht and cst, using the count written ahead of
				// them.
				arrayListOf<Link>().apply {
					for (i in 0 until linksCount)
						add(Link
								.CREATOR.createFromParcel(p))
				}
			}
			)
		}

		override fun newArray(size: Int): Array<Anamnesis?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.id)
		dest.writeString(this.kind)
		// Subject and sharing write themselves into the same parcel. Their own field order has to
		// match what Entity.createFromParcel and Sharing.CREATOR read.
		this.subject.writeToParcel(dest, 0)
		dest.writeInt(if (this.valid) 1 else 0)
		this.sharing.writeToParcel(dest, 0)
		// Both dates are written as Serializable objects and read back with readSerializable, then
		// cast to Date.
		dest.writeSerializable(this.modificationTime)
		dest.writeSerializable(this.time)

		dest.writeInt(if (this.lvh) 1 else 0)
		dest.writeInt(if (this.dm2) 1 else 0)
		dest.writeInt(if (this.hyt) 1 else 0)
		dest.writeInt(if (this.tht) 1 else 0)
		dest.writeInt(if (this.afn) 1 else 0)
		dest.writeInt(if (this.ckd) 1 else 0)
		dest.writeInt(if (this.stk) 1 else 0)
		dest.writeInt(if (this.pmi) 1 else 0)
		dest.writeInt(if (this.chf) 1 else 0)
		dest.writeInt(if (this.fcv) 1 else 0)
		dest.writeInt(if (this.fdm) 1 else 0)
		dest.writeInt(if (this.fmi) 1 else 0)
		// pht is written as its raw int, unlike the flags around it, which are written as 1 or 0.
		dest.writeInt(this.pht)
		dest.writeInt(if (this.cst) 1 else 0)

		dest.let { p ->
			this.links.let { l ->
				p.writeInt(l.size)
				l.forEach { it.writeToParcel(p, 0) }
			}
		}
	}
}
