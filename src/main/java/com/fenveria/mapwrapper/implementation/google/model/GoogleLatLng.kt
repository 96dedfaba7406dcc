/*
 * ILatLng backed by two plain doubles, which can be turned into the Google Maps LatLng for use
 * with that library. It is parcelled as latitude then longitude, and the private parcel
 * constructor reads them back in that order through the primary constructor.
 */
package com.fenveria.mapwrapper.implementation.google.model

import android.os.Parcel
import android.os.Parcelable
import com.fenveria.mapwrapper.internal.model.ILatLng
import com.google.android.gms.maps.model.LatLng

class GoogleLatLng(override val latitude: Double, override val longitude: Double): ILatLng {
    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    /**
     * Builds a new Google LatLng on each call.
     */
    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoogleLatLng> {
        override fun createFromParcel(parcel: Parcel): GoogleLatLng {
            return GoogleLatLng(parcel)
        }

        override fun newArray(size: Int): Array<GoogleLatLng?> {
            return arrayOfNulls(size)
        }
    }

}
