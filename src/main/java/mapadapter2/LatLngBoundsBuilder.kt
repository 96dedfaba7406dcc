/*
 * Bounds stub whose builder ignores included points; build returns a new instance with both
 * corners fixed at (0.0, 0.0).
 */
package mapadapter2

import app.maps2.LatLngBounds2
import com.fenveria.mapwrapper.api.model.LatLng

class LatLngBoundsBuilder: LatLngBounds2 {
    class Builder: LatLngBounds2.Builder {
        override fun include(point: LatLng) = this
        override fun build() = LatLngBoundsBuilder()
    }

    override val southwest = LatLng(0.0, 0.0)
    override val northeast = LatLng(0.0, 0.0)
}
