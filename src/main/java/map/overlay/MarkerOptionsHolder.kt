/*
 * Wraps the marker setter supplied by the current map provider. Unlike the other option holders,
 * its setters do not return the holder for chaining. Without a provider, the setters do nothing
 * and getOptions returns null.
 */
package map.overlay

import app.maps.MapProviderFactory
import app.maps2.MarkerSetter

import com.fenveria.mapwrapper.api.model.LatLng

class MarkerOptionsHolder {
    private val options: MarkerSetter?

    init {
        val mapProvider = MapProviderFactory.getMapProvider()
        options = mapProvider?.createMarkerSetter()
    }

    fun setPosition(latLng: LatLng?) {
        options?.setPosition(latLng)
    }

    fun setIcon(icon: BitmapDescriptorHolder?) {
        options?.setIconOnly(icon)
    }

    fun getOptions(): MarkerSetter? {
        return options
    }
}
