/*
 * Activity is an identifiable item holding links, a list of values and four text fields, and it
 * travels between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must stay mirrored: id, link count with each Link, values, then name, key, phrase and valid, in
 * that order.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

class Activity(override val id: String
			   , override val links: List<Link>
			   , val values: List<String>
			   , val name: String
			   , val key: String
			   , val phrase: String
			   , val valid: String
):Identifiable() {
	/**
	 * @return whether the [values] of this [Activity] contain a route.
	 * */
	fun usesGPS() = values.contains("route")

	companion object CREATOR : Parcelable.Creator<Activity> {
		override fun createFromParcel(parcel: Parcel): Activity {
			return Activity(
					id = parcel.readString(),
					links = parcel.let { p ->
						val linksCount = p.readInt()
						// The loop reads exactly the count written before the links, so a count of
						// 0 gives an empty list.
						arrayListOf<Link>().apply { for (i in 0 until linksCount) add(Link.CREATOR.createFromParcel(p)) }
					},
					values = parcel.createStringArrayList(),
					name = parcel.readString(),
					key = parcel.readString(),
					phrase = parcel.readString(),
					valid = parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Activity?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.id)
		// The size goes in ahead of the links because a Parcel has no list markers of its own.
		dest.let { p ->
			this.links.let { l ->
				p.writeInt(l.size)
				l.forEach {
					it.writeToParcel(p, 0)
				}
			}
		}
		dest.writeStringList(this.values)
		dest.writeString(this.name)
		dest.writeString(this.key)
		dest.writeString(this.phrase)
		dest.writeString(this.valid)
	}
}
