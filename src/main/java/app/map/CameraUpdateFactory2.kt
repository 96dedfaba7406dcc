package app.map

import app.maps.MapProviderFactory
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.LatLngBoundsHolder

/**
 * Camera updates of the current map provider (app.map4.CameraUpdates); null without a provider or
 * when the provider cannot convert the position.
 */
object CameraUpdateFactory2 {
    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdateWrapper? =
        MapProviderFactory.getMapProvider()?.createCameraUpdates()?.newLatLng(latLng)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdateWrapper? =
        MapProviderFactory.getMapProvider()?.createCameraUpdates()?.newLatLngZoom(latLng, zoom)

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBoundsHolder?, padding: Int): CameraUpdateWrapper? =
        bounds?.let { MapProviderFactory.getMapProvider()?.createCameraUpdates()?.newLatLngBoundsWithPadding(it, padding) }

    @JvmStatic
    fun zoomOut(): CameraUpdateWrapper? =
        MapProviderFactory.getMapProvider()?.createCameraUpdates()?.zoomOut()
}
