/*
 * Lets map-dependent code run without a map provider. Getters report a fixed, empty state. Setters
 * and listener registrations store nothing. The only call that reaches back to the caller is the
 * map-loaded callback, which runs synchronously on the calling thread before
 * setOnMapLoadedCallback returns.
 */
package app.map3

import android.Manifest
import androidx.annotation.RequiresPermission
import app.map.CameraUpdateWrapper
import app.map.MapDelegate
import app.map.ProjectionWrapper
import app.map.UiSettingsWrapper
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.CircleHolder
import map.overlay.CircleOptionsHolder
import map.overlay.MarkerHolder
import map.overlay.MarkerOptionsHolder
import map.overlay.OverlayValueHolder
import map.overlay.PolylineHolder
import map.overlay.PolylineOptionsHolder

/**
 * Stub implementation of [MapDelegate].
 *
 * Does nothing: adding overlays returns null, listeners and camera updates
 * are ignored, and the map-loaded callback is invoked immediately.
 */
class StubGoogleMap : MapDelegate {

    /**
     * Callers must handle a null projection, null UI settings and a null camera position, since no
     * stub values are supplied for them.
     */
    override fun getProjection(): ProjectionWrapper? = null
    override fun getUiSettings(): UiSettingsWrapper? = null
    override fun getCameraPosition(): OverlayValueHolder? = null
    /**
     * Stays 0 because setMapType discards its argument; 0 is also the only entry that
     * getAvailableMapTypes reports.
     */
    override fun getMapType(): Int = 0

    override fun addPolyline(polylineOptions: PolylineOptionsHolder): PolylineHolder? = null

    override fun addMarker(marker: MarkerOptionsHolder): MarkerHolder? = null

    override fun addCircle(markerOptions: CircleOptionsHolder): CircleHolder? = null

    override fun setMapType(type: Int) {}

    /**
     * The permission annotation still makes lint require a location-permission check at call
     * sites, even though the body does nothing.
     */
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun setMyLocationEnabled(enabled: Boolean) {}

    override fun isMyLocationEnabled(): Boolean = false
    override fun getAvailableMapTypes(): IntArray = intArrayOf(0)

    /**
     * The callback is never called, so the caller gets no report that the animation finished or
     * was cancelled.
     */
    override fun animateCameraWithCallback(
        update: CameraUpdateWrapper,
        duration: Int,
        callback: MapDelegate.CancelableCallback?,
    ) {
    }

    override fun setOnInfoWindowClickListener(listener: Function1<MarkerHolder, Unit>) {}
    override fun setInfoWindowAdapter(adapter: MapDelegate.InfoWindowAdapter) {}
    override fun setOnMapClickListener(listener: Function1<LatLng, Unit>) {}
    override fun setOnMarkerClickListener(listener: Function1<MarkerHolder, Boolean>) {}
    override fun moveCamera(update: CameraUpdateWrapper) {}

    override fun onResume() {}
    override fun clear() {
    }

    override fun setOnMapLoadedCallback(callback: Function0<Unit>) {
        callback.invoke()
    }

    override fun animateCamera(update: CameraUpdateWrapper) {}
}
