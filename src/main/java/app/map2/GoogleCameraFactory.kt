/*
 * Builds Google Maps camera updates from the map abstraction's types and wraps each one in a
 * CameraUpdateHolder inside a CameraUpdateWrapper. Inputs must be backed by Google types, or the
 * result is null.
 */
package app.map2

import app.map.CameraUpdateWrapper
import app.map4.CameraUpdates
import mapadapter.LatLngBoundsWrapper
import com.fenveria.mapwrapper.api.model.LatLng
import com.fenveria.mapwrapper.implementation.google.model.GoogleLatLng
import com.google.android.gms.maps.CameraUpdateFactory
import map.overlay.LatLngBoundsHolder

class GoogleCameraFactory : CameraUpdates {
    override fun zoomOut(): CameraUpdateWrapper {
        val update = CameraUpdateFactory.zoomOut()
        return CameraUpdateWrapper(CameraUpdateHolder(update))
    }

    /**
     * Returns null when the point's underlying value is not a GoogleLatLng, so a point from
     * another map implementation produces no update.
     */
    override fun newLatLng(latLng: LatLng): CameraUpdateWrapper? {
        val googleMapLatLng = (latLng.getLatLng() as? GoogleLatLng)?.toLatLng()
        return googleMapLatLng?.let {
            val update = CameraUpdateFactory.newLatLng(it)
            CameraUpdateWrapper(CameraUpdateHolder(update))
        }
    }

    /**
     * Google Maps applies the padding in pixels around the bounds, and null comes back when the
     * bounds are not a LatLngBoundsWrapper.
     */
    override fun newLatLngBoundsWithPadding(bounds: LatLngBoundsHolder, padding: Int): CameraUpdateWrapper? {
        val googleLatLngBounds = (bounds.getBounds() as? LatLngBoundsWrapper)?.toLatLngBounds()
        return googleLatLngBounds?.let {
            val update = CameraUpdateFactory.newLatLngBounds(it, padding)
            CameraUpdateWrapper(CameraUpdateHolder(update))
        }
    }

    override fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdateWrapper? {
        val googleMapLatLng = (latLng.getLatLng() as? GoogleLatLng)?.toLatLng()
        return googleMapLatLng?.let {
            val update = CameraUpdateFactory.newLatLngZoom(it, zoom)
            CameraUpdateWrapper(CameraUpdateHolder(update))
        }
    }
}
