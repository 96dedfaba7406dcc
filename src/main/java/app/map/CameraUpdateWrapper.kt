package app.map

import app.map4.MapCameraUpdate

/**
 * A camera update of one provider (app.map2.CameraUpdateHolder or app.map3.StubMapCallback).
 */
class CameraUpdateWrapper(private val cameraUpdate: MapCameraUpdate) {
    fun getCameraUpdate(): MapCameraUpdate = cameraUpdate
}
