/*
 * Placeholder ILatLng that always reports 0.0 for both coordinates and writes nothing to a parcel.
 * Its parcel constructor reads nothing and returns a new instance, which matches the empty write.
 */
package com.fenveria.mapwrapper.implementation.stub.model

import android.os.Parcel
import android.os.Parcelable
import com.fenveria.mapwrapper.internal.model.ILatLng

class StubLatLng() : ILatLng {

    private constructor(parcel: Parcel) : this() {

    }

    override fun describeContents(): Int {
        return 0
    }

    override val latitude: Double
        get() = 0.0

    override val longitude: Double
        get() = 0.0

    /**
     * Left empty on purpose, since the parcel constructor reads nothing back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<StubLatLng> {
        override fun createFromParcel(`in`: Parcel): StubLatLng {
            return StubLatLng(`in`)
        }

        override fun newArray(size: Int): Array<StubLatLng?> {
            return arrayOfNulls(size)
        }
    }

}
