/*
 * Builds Google Maps PolylineOptions through the app's fluent builder interface. Each setter
 * applies its value to one shared options object, and points, width and color are also kept in
 * fields.
 */
package mapadapter

import androidx.annotation.ColorInt
import com.fenveria.mapwrapper.api.model.LatLng
import com.fenveria.mapwrapper.implementation.google.model.GoogleLatLng
import com.google.android.gms.maps.model.PolylineOptions

class PolylineOptionsBuilder : app.maps2.PolylineOptionsBuilder {

    private var options: PolylineOptions = PolylineOptions()

    private var points: Iterable<LatLng>? = null
    private var width: Float = 0.toFloat()
    @ColorInt
    private var color: Int = 0

    /**
     * Each call appends to the points already added, because addAll does not clear the options.
     * For example, calls with 3 and then 2 convertible points give a 5-point line.
     */
    override fun setPoints(points: Iterable<LatLng>): PolylineOptionsBuilder {
        this.options.addAll(toGoogleLatLngs(points))
        this.points = points
        return this
    }

    override fun setWidth(width: Float): PolylineOptionsBuilder {
        options.width(width)
        this.width = width
        return this
    }

    override fun setColor(@ColorInt color: Int): PolylineOptionsBuilder {
        options.color(color)
        this.color = color
        return this
    }

    override fun setVisible(visible: Boolean): PolylineOptionsBuilder {
        options.geodesic(visible)
        return this
    }

    /**
     * Returns the live options object, so later setter calls still change it.
     */
    fun getOptions(): PolylineOptions {
        return this.options
    }

    /**
     * Points whose underlying value is null or not a GoogleLatLng are dropped, so the line can
     * have fewer points than were given.
     */
    private fun toGoogleLatLngs(iterable: Iterable<LatLng>): Iterable<com.google.android.gms.maps.model.LatLng> {

        val googleLatLngs = mutableListOf<com.google.android.gms.maps.model.LatLng>()
        for (lng in iterable) {
            lng.getLatLng()
                ?.let { (it as? GoogleLatLng)?.toLatLng() }
                ?.let {
                    googleLatLngs.add(it)
                }
        }
        return googleLatLngs
    }
}
