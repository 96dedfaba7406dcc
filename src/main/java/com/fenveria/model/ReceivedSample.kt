/*
 * Holds one sample spanning a start and end time, a segment number and eleven optional
 * measurements, and lets it travel through an Android Parcel. writeToParcel writes the fields in
 * one fixed order, putting an int flag before each nullable value: 1 when the value follows, 0
 * when it is null. CREATOR.createFromParcel reads the same order back and reads a value only after
 * a non-zero flag, so any change to the field order must be made in both places at once.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ReceivedSample(
    val time: Date,
    val endTime: Date,
    val segment: Int,
    val distance: Float?,
    val speed: Float?,
    val ascent: Float?,
    val heartRate: Int?,
    val energy: Float?,
    val power: Float?,
    val normenergy: Float?,
    val normpower: Float?,
    val lat: Float?,
    val lng: Float?,
    val elevation: Float?
): Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both dates go through writeSerializable, and the reader casts each one back to Date in the
     * same two leading slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(time)
        parcel.writeSerializable(endTime)
        parcel.writeInt(segment)

        // Example: a distance of 5.2f writes 1 and then 5.2f; a null distance writes only 0, so
        // the speed flag comes right after it.
        if (distance != null) {
            parcel.writeInt(1)
            parcel.writeFloat(distance)
        } else {
            parcel.writeInt(0)
        }

        if (speed != null) {
            parcel.writeInt(1)
            parcel.writeFloat(speed)
        } else {
            parcel.writeInt(0)
        }

        if (ascent != null) {
            parcel.writeInt(1)
            parcel.writeFloat(ascent)
        } else {
            parcel.writeInt(0)
        }

        // heartRate is the only nullable Int, so its value is written with writeInt, and the
        // reader's fourth optional slot must use readInt too.
        if (heartRate != null) {
            parcel.writeInt(1)
            parcel.writeInt(heartRate)
        } else {
            parcel.writeInt(0)
        }

        if (energy != null) {
            parcel.writeInt(1)
            parcel.writeFloat(energy)
        } else {
            parcel.writeInt(0)
        }

        if (power != null) {
            parcel.writeInt(1)
            parcel.writeFloat(power)
        } else {
            parcel.writeInt(0)
        }

        if (normenergy != null) {
            parcel.writeInt(1)
            parcel.writeFloat(normenergy)
        } else {
            parcel.writeInt(0)
        }

        if (normpower != null) {
            parcel.writeInt(1)
            parcel.writeFloat(normpower)
        } else {
            parcel.writeInt(0)
        }

        if (lat != null) {
            parcel.writeInt(1)
            parcel.writeFloat(lat)
        } else {
            parcel.writeInt(0)
        }

        if (lng != null) {
            parcel.writeInt(1)
            parcel.writeFloat(lng)
        } else {
            parcel.writeInt(0)
        }

        if (elevation != null) {
            parcel.writeInt(1)
            parcel.writeFloat(elevation)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Named CREATOR so that Android's Parcelable machinery can find it and rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ReceivedSample> {
        override fun createFromParcel(parcel: Parcel) : ReceivedSample {
            // Kotlin evaluates the arguments left to right, so the reads use up the parcel in the
            // order writeToParcel filled it. Any non-zero flag counts as present.
            return ReceivedSample(
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date,
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null)
        }

        /**
         * Supplies a typed array of nulls so that arrays of samples can be read from a parcel.
         */
        override fun newArray(size: Int): Array<ReceivedSample?> {
            return arrayOfNulls(size)
        }
    }

}
