/*
 * Wraps the circle-options builder supplied by the current map provider and exposes chainable
 * setters for stroke, radius and center. The provider is looked up once, at construction. If none
 * exists then, every setter does nothing and getOptions returns null.
 */
package map.overlay

import app.maps.MapProviderFactory
import app.maps2.CircleOptionsBuilder

import com.fenveria.mapwrapper.api.model.LatLng

class CircleOptionsHolder {
    private val options: CircleOptionsBuilder?

    init {
        val mapProvider = MapProviderFactory.getMapProvider()
        options = mapProvider?.createCircleOptionsBuilder()
    }

    fun setStrokeColor(color: Int): CircleOptionsHolder {
        options?.setStrokeColor(color)
        return this
    }

    fun getOptions(): CircleOptionsBuilder? {
        return options
    }

    fun setStrokeWidth(width: Float): CircleOptionsHolder {
        options?.setStrokeWidth(width)
        return this
    }

    fun setRadius(radius: Double): CircleOptionsHolder {
        options?.setRadius(radius)
        return this
    }

    fun setCenter(latLng: LatLng): CircleOptionsHolder {
        options?.setCenter(latLng)
        return this
    }
}
