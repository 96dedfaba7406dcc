/*
 * Every factory method ignores its arguments and returns a wrapper around a new, empty
 * StubMapCallback, so bounds, padding, position and zoom values are all dropped.
 */
package app.map3

import app.map.CameraUpdateWrapper
import app.map4.CameraUpdates
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.LatLngBoundsHolder

/**
 * No-op implementation of [CameraUpdates].
 */
class StubCameraUpdateFactory : CameraUpdates {
    override fun newLatLngBoundsWithPadding(bounds: LatLngBoundsHolder, padding: Int) =
        CameraUpdateWrapper(StubMapCallback())

    override fun newLatLng(latLng: LatLng) =
        CameraUpdateWrapper(StubMapCallback())

    override fun newLatLngZoom(latLng: LatLng, zoom: Float) =
        CameraUpdateWrapper(StubMapCallback())

    override fun zoomOut() = CameraUpdateWrapper(StubMapCallback())
}
