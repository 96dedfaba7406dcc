/*
 * Fluent builder for circle options where each setter returns the builder for chaining.
 */
package app.maps2

import com.fenveria.mapwrapper.api.model.LatLng

interface CircleOptionsBuilder {
    fun setRadius(radius: Double): CircleOptionsBuilder
    fun setStrokeWidth(strokeWidth: Float): CircleOptionsBuilder
    fun setCenter(latLng: LatLng): CircleOptionsBuilder
    fun setStrokeColor(color: Int): CircleOptionsBuilder
}
