/*
 * Public coordinate type that holds a point made by the provider from MapProviderFactory and
 * exposes its latitude and longitude as nullable values. If there is no provider, the backing
 * point is null and both getters return null. When parcelled, it writes latitude then longitude,
 * and the parcel constructor reads them back in that order and rebuilds through the public
 * constructor.
 */
package com.fenveria.mapwrapper.api.model

import android.os.Parcel
import android.os.Parcelable
import app.maps.MapProviderFactory
import com.fenveria.mapwrapper.internal.model.ILatLng

class LatLng : Parcelable {

    private val latLng: ILatLng?

    val latitude: Double?
        get() = latLng?.latitude

    val longitude: Double?
        get() = latLng?.longitude

    /**
     * A NaN pair read back is still sent to the provider, so a null point is restored as a point
     * holding NaN coordinates, not as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {

    }

    constructor(latitude: Double, longitude: Double) {
        latLng = MapProviderFactory.getMapProvider()?.createLatLng(latitude, longitude)
    }

    fun getLatLng(): ILatLng? = latLng

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes NaN for both coordinates when the backing point is null, so the reader always
        // finds two doubles.
        dest.writeDouble(latitude ?: Double.NaN)
        dest.writeDouble(longitude ?: Double.NaN)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LatLng> {
        override fun createFromParcel(parcel: Parcel): LatLng {
            return LatLng(parcel)
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }

}
