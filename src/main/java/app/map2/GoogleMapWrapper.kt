/*
 * Adapts a GoogleMap to the MapDelegate interface, translating in both directions between the
 * wrapper types and Google Maps objects. Incoming wrappers are unwrapped with safe casts, so a
 * wrapper built for another map implementation turns the call into a silent no-op or a null
 * result. Outgoing Google objects such as markers, camera positions, projections and UI settings
 * are wrapped in new holder or adapter objects on each call or event.
 */
package app.map2

import android.view.View
import androidx.annotation.RequiresPermission
import app.map.CameraUpdateWrapper
import app.map.MapDelegate
import app.map.ProjectionWrapper
import app.map.UiSettingsWrapper
import mapadapter.CameraPositionWrapper
import mapadapter.CircleOptionsBuilder
import mapadapter.CircleWrapper
import mapadapter.MarkerOptionsBuilder
import mapadapter.MarkerWrapper
import mapadapter.PolylineOptionsBuilder
import mapadapter.PolylineWrapper
import com.fenveria.mapwrapper.api.model.LatLng
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import map.overlay.CircleHolder
import map.overlay.CircleOptionsHolder
import map.overlay.MarkerHolder
import map.overlay.MarkerOptionsHolder
import map.overlay.OverlayValueHolder
import map.overlay.PolylineHolder
import map.overlay.PolylineOptionsHolder

class GoogleMapWrapper(private val googleMap: GoogleMap) : MapDelegate {

    /**
     * Does nothing when the update does not hold a CameraUpdateHolder, because only that type is
     * unwrapped.
     */
    override fun animateCamera(update: CameraUpdateWrapper) {
        (update.getCameraUpdate() as? CameraUpdateHolder)?.getUpdate()?.let { googleMap.animateCamera(it) }
    }

    override fun moveCamera(update: CameraUpdateWrapper) {
        (update.getCameraUpdate() as? CameraUpdateHolder)?.getUpdate()?.let { googleMap.moveCamera(it) }
    }

    /**
     * Returns null if the options are not a MarkerOptionsBuilder or if GoogleMap.addMarker returns
     * no marker.
     */
    override fun addMarker(options: MarkerOptionsHolder): MarkerHolder? {
        val markerOptions = (options.getOptions() as? MarkerOptionsBuilder)?.toMarkerOptions()
        return markerOptions?.let {
            googleMap.addMarker(it)?.let { marker -> MarkerHolder(MarkerWrapper(marker)) }
        }
    }

    override fun addCircle(options: CircleOptionsHolder): CircleHolder? {
        val circleOptions = (options.getOptions() as? CircleOptionsBuilder)?.getOptions()
        return circleOptions?.let {
            CircleHolder(CircleWrapper(googleMap.addCircle(it)))
        }
    }

    override fun addPolyline(options: PolylineOptionsHolder): PolylineHolder? {
        val polygonOptions = (options.getOptions() as? PolylineOptionsBuilder)?.getOptions()
        return polygonOptions?.let {
            PolylineHolder(PolylineWrapper(googleMap.addPolyline(it)))
        }
    }

    /**
     * The Google callback forwards cancel and finish to the given callback and tolerates it being
     * null, so the animation still runs without one.
     */
    override fun animateCameraWithCallback(
        update: CameraUpdateWrapper,
        durationMs: Int,
        callback: MapDelegate.CancelableCallback?
    ) {
        (update.getCameraUpdate() as? CameraUpdateHolder)?.getUpdate()?.let {
            googleMap.animateCamera(it, durationMs, object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                    callback?.onCancel()
                }

                override fun onFinish() {
                    callback?.onFinish()
                }
            })
        }
    }

    override fun clear() {
        googleMap.clear()
    }

    /**
     * Returns the four standard Google map type constants, while setMapType passes any int through
     * without checking it against this list.
     */
    override fun getAvailableMapTypes(): IntArray = intArrayOf(
        GoogleMap.MAP_TYPE_NORMAL,
        GoogleMap.MAP_TYPE_SATELLITE,
        GoogleMap.MAP_TYPE_TERRAIN,
        GoogleMap.MAP_TYPE_HYBRID
    )

    override fun getCameraPosition() = OverlayValueHolder(CameraPositionWrapper(googleMap.cameraPosition))

    override fun getMapType() = googleMap.mapType

    override fun getProjection() = ProjectionWrapper(ProjectionAdapter(googleMap.projection))

    override fun getUiSettings() = UiSettingsWrapper(UiSettingsAdapter(googleMap.uiSettings))

    override fun isMyLocationEnabled() = googleMap.isMyLocationEnabled

    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    override fun setMyLocationEnabled(enabled: Boolean) {
        googleMap.isMyLocationEnabled = enabled
    }

    override fun setMapType(type: Int) {
        googleMap.mapType = type
    }

    /**
     * A new MarkerHolder is built around the clicked Google marker for every event.
     */
    override fun setOnInfoWindowClickListener(listener: (MarkerHolder) -> Unit) {
        googleMap.setOnInfoWindowClickListener {
            listener(MarkerHolder(MarkerWrapper(it)))
        }
    }

    /**
     * Converts the Google LatLng to the abstraction's LatLng so listeners never see Google types.
     */
    override fun setOnMapClickListener(listener: (LatLng) -> Unit) {
        googleMap.setOnMapClickListener { latLng ->
            listener(LatLng(latLng.latitude, latLng.longitude))
        }
    }

    override fun setOnMapLoadedCallback(callback: () -> Unit) {
        googleMap.setOnMapLoadedCallback {
            callback()
        }
    }

    /**
     * The listener's result goes back to Google Maps: true consumes the click, and false lets the
     * default behavior of centering the marker and opening its info window run.
     */
    override fun setOnMarkerClickListener(listener: (MarkerHolder) -> Boolean) {
        googleMap.setOnMarkerClickListener {
            listener(MarkerHolder(MarkerWrapper(it)))
        }
    }

    /**
     * Null from getInfoWindow makes Google Maps try getInfoContents, and null from both yields the
     * default info window.
     */
    override fun setInfoWindowAdapter(adapter: MapDelegate.InfoWindowAdapter) {
        googleMap.setInfoWindowAdapter(object: GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? {
                return adapter.getInfoContents(MarkerHolder(MarkerWrapper(marker)))
            }

            override fun getInfoWindow(marker: Marker): View? {
                return adapter.getInfoWindow(MarkerHolder(MarkerWrapper(marker)))
            }
        })
    }

    override fun onResume() {
        // No-op for Google Maps
    }

}
