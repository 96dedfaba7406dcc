package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Creates an [Aggregates] instance,
 * representing the data needed to create an aggregate.
 * @param participantOperator the aggregating operation to perform per participant
 * @param field the field to aggregate
 * @param teamOperator the optional aggregating operation to perform per team
 * */
data class Aggregates(val participantOperator: String, val field: String, val teamOperator: String?) : Parcelable {
	/**
	 * Named CREATOR so the platform can find it when unparcelling.
	 */
	companion object CREATOR : Parcelable.Creator<Aggregates> {
		/**
		 * The parcel is asserted non-null; a null parcel throws instead of producing an
		 * Aggregates.
		 */
		override fun createFromParcel(parcel: Parcel?): Aggregates {
			return Aggregates(
					participantOperator = parcel!!.readString(),
					field = parcel.readString(),
					teamOperator = parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Aggregates?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order participantOperator, field, teamOperator must match createFromParcel; teamOperator
	 * may be written as null and reads back as null.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(participantOperator)
		dest.writeString(field)
		dest.writeString(teamOperator)
	}
}
