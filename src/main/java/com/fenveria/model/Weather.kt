/*
 * Holds a weather icon, a temperature and an apparent temperature. writeToParcel flattens them to
 * a Parcel in that order, and Creator reads them back in the same order.
 */
package com.fenveria.model

import android.os.Parcel
import android.os.Parcelable

data class Weather(
    val icon: String,
    val temperature: Float,
    val apparentTemperature: Float
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(icon)
        writeFloat(temperature)
        writeFloat(apparentTemperature)
    }

    class Creator : Parcelable.Creator<Weather> {
        override fun createFromParcel(source: Parcel): Weather = Weather(
            source.readString() as String,
            source.readFloat(),
            source.readFloat()
        )

        override fun newArray(size: Int): Array<Weather?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Weather> = Creator()
    }
}
