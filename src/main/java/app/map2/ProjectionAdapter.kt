/*
 * Adapts a Google Maps Projection to ScreenProjection, turning a map position into a screen pixel
 * point.
 */
package app.map2

import android.graphics.Point
import app.map4.ScreenProjection
import com.fenveria.mapwrapper.api.model.LatLng
import com.fenveria.mapwrapper.implementation.google.model.GoogleLatLng
import com.google.android.gms.maps.Projection

@Suppress("NewApi")
class ProjectionAdapter(private val projection: Projection) : ScreenProjection {
    override fun toScreenLocation(location: LatLng): Point? {
        // Returns null when the wrapped position is not a GoogleLatLng or yields no Google LatLng;
        // otherwise it returns the projection's point.
        return (location.getLatLng() as? GoogleLatLng)?.toLatLng()?.let {
            projection.toScreenLocation(it)
        }
    }
}
