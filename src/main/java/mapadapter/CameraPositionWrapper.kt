/*
 * Exposes a Google Maps camera position through the app's float-source interface, reading the
 * value afresh on each access.
 */
package mapadapter

import app.maps2.MarkerFloatSource
import com.google.android.gms.maps.model.CameraPosition

class CameraPositionWrapper(googleMapCameraPosition: CameraPosition) : MarkerFloatSource {

    private val cameraPosition = googleMapCameraPosition

    override val alpha: Float
        get() = cameraPosition.zoom

}
