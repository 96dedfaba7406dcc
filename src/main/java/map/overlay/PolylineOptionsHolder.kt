/*
 * Wraps the polyline-options builder supplied by the current map provider and exposes chainable
 * setters for color, width and points. The provider is looked up once, at construction. If none
 * exists then, every setter does nothing and getOptions returns null.
 */
package map.overlay

import androidx.annotation.ColorInt

import app.maps.MapProviderFactory
import app.maps2.PolylineOptionsBuilder

import com.fenveria.mapwrapper.api.model.LatLng

class PolylineOptionsHolder {
    private val options: PolylineOptionsBuilder?

    init {
        val mapProvider = MapProviderFactory.getMapProvider()
        options = mapProvider?.createPolylineOptionsBuilder()
    }

    fun setColor(@ColorInt color: Int): PolylineOptionsHolder {
        options?.setColor(color)
        return this
    }

    fun setGeodesic(visible: Boolean): PolylineOptionsHolder {
        options?.setVisible(visible)
        return this
    }

    fun setWidth(width: Float): PolylineOptionsHolder {
        options?.setWidth(width)
        return this
    }

    fun addPoints(points: Iterable<LatLng>): PolylineOptionsHolder {
        options?.setPoints(points)
        return this
    }

    fun getOptions(): PolylineOptionsBuilder? {
        return options
    }
}
