/*
 * Holds a user profile with optional contact fields, MFA factor names and optional OTP data, and
 * sends it through an Android Parcel. writeToParcel writes each field in declaration order, and
 * CREATOR.createFromParcel reads them back in exactly that order. Adding or reordering a field
 * means changing both sides together.
 */
package com.ralnoto.tracker.legacy.model.beans.mfa

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Profile(
    val clientId: String?,
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val phoneNumberCanonical: String?,
    val phoneNumberHint: String?,
    val email: String?,
    val status: String,
    val state: String,
    val mfaFactors: List<String>?,
    val otpData: OtpData?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile {
                // Reads the arguments in the order writeToParcel wrote them. The status and state
                // reads use !!, so they throw if a null string arrives there.
                return Profile(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList(),
                    if (0 == parcel.readInt()) null else parcelableCreator<OtpData>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientId)
        out.writeString(displayName)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(phoneNumberCanonical)
        out.writeString(phoneNumberHint)
        out.writeString(email)
        // status and state are non-null properties, so what is written here always satisfies the
        // !! on the read side.
        out.writeString(status)
        out.writeString(state)
        out.writeStringList(mfaFactors)
        // A 0 or 1 int flag comes before OtpData, so the reader knows whether OtpData's own fields
        // follow. Flag 0 reads back as null.
        if (otpData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            otpData.writeToParcel(out, flags)
        }
    }

}
