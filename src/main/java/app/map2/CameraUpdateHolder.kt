/*
 * Wraps a Google Maps CameraUpdate as a MapCameraUpdate, and GoogleMapWrapper unwraps it through
 * getUpdate.
 */
package app.map2

import app.map4.MapCameraUpdate
import com.google.android.gms.maps.CameraUpdate

class CameraUpdateHolder(googleMapCameraUpdate: CameraUpdate) : MapCameraUpdate {
    private val update: CameraUpdate = googleMapCameraUpdate

    fun getUpdate(): CameraUpdate? = update
}
