/*
 * Parcelable coordinate pair implemented by GoogleLatLng and StubLatLng and held inside LatLng.
 */
package com.fenveria.mapwrapper.internal.model

import android.os.Parcelable

interface ILatLng: Parcelable {

    val latitude: Double
    val longitude: Double

}
