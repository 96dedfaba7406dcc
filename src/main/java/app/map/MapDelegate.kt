/*
 * Defines the map operations the screens call, so they can work with any provider's map through
 * the app.map wrapper and holder types instead of the provider's own classes.
 */
package app.map

import android.view.View
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.CircleHolder
import map.overlay.CircleOptionsHolder
import map.overlay.MarkerHolder
import map.overlay.MarkerOptionsHolder
import map.overlay.OverlayValueHolder
import map.overlay.PolylineHolder
import map.overlay.PolylineOptionsHolder

/**
 * A map of one provider (Google or stub), as the screens see it: app.map2.GoogleMapWrapper and
 * app.map3.StubGoogleMap implement it.
 */
interface MapDelegate {

    fun animateCamera(update: CameraUpdateWrapper)

    fun moveCamera(update: CameraUpdateWrapper)

    /**
     * The add methods may return null, so callers check the result before keeping the holder.
     */
    fun addMarker(options: MarkerOptionsHolder): MarkerHolder?

    fun addCircle(options: CircleOptionsHolder): CircleHolder?

    fun addPolyline(options: PolylineOptionsHolder): PolylineHolder?

    fun animateCameraWithCallback(update: CameraUpdateWrapper, durationMs: Int, callback: CancelableCallback?)

    fun clear()

    fun getAvailableMapTypes(): IntArray

    fun getCameraPosition(): OverlayValueHolder?

    fun getMapType(): Int

    fun getProjection(): ProjectionWrapper?

    fun getUiSettings(): UiSettingsWrapper?

    fun isMyLocationEnabled(): Boolean

    fun setMyLocationEnabled(enabled: Boolean)

    fun setMapType(type: Int)

    /**
     * Each setter takes a Kotlin function that is called on the matching map event.
     */
    fun setOnInfoWindowClickListener(listener: (MarkerHolder) -> Unit)

    fun setOnMapClickListener(listener: (LatLng) -> Unit)

    fun setOnMapLoadedCallback(callback: () -> Unit)

    fun setOnMarkerClickListener(listener: (MarkerHolder) -> Boolean)

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter)

    fun onResume()

    /**
     * Reports how animateCameraWithCallback ends: onFinish when the move completes, onCancel when
     * it is interrupted.
     */
    interface CancelableCallback {
        fun onCancel()
        fun onFinish()
    }

    /**
     * Builds the views shown for a marker's info window; either method may return null.
     */
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: MarkerHolder): View?
        fun getInfoContents(marker: MarkerHolder): View?
    }
}
