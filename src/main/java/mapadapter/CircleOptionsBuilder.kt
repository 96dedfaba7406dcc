/*
 * Builds Google Maps CircleOptions through the app's fluent builder interface. Each setter writes
 * straight into one shared options object, which getOptions returns.
 */
package mapadapter

import com.fenveria.mapwrapper.api.model.LatLng
import com.fenveria.mapwrapper.implementation.google.model.GoogleLatLng
import com.google.android.gms.maps.model.CircleOptions

class CircleOptionsBuilder : app.maps2.CircleOptionsBuilder {

    private val options: CircleOptions = CircleOptions()

    override fun setRadius(radius: Double): CircleOptionsBuilder {
        options.radius(radius)
        return this
    }

    override fun setStrokeColor(color: Int): CircleOptionsBuilder {
        options.fillColor(color)
        return this
    }

    override fun setStrokeWidth(width: Float): CircleOptionsBuilder {
        options.strokeWidth(width)
        return this
    }

    /**
     * A center whose underlying point is not a GoogleLatLng is ignored without error, leaving the
     * options without a center.
     */
    override fun setCenter(center: LatLng): CircleOptionsBuilder {
        (center.getLatLng() as? GoogleLatLng)
                ?.toLatLng()
                ?.let {
                    options.center(it)
                }
        return this
    }

    /**
     * Returns the live object, so later setter calls still change it.
     */
    fun getOptions(): CircleOptions {
        return this.options
    }
}
