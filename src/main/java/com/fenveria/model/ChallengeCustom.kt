/*
 * Carries a single flag, hideParticipantRanks, through a Parcel as one int.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class ChallengeCustom(
    val hideParticipantRanks: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChallengeCustom> {
            override fun createFromParcel(source: Parcel) = ChallengeCustom(0 != source.readInt())

            override fun newArray(size: Int): Array<ChallengeCustom?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes true as 1 and false as 0; the reader treats any nonzero value as true.
        dest.writeInt((if (hideParticipantRanks) 1 else 0))
    }
}
