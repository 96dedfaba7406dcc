package app.map

import android.graphics.Point
import app.map4.ScreenProjection
import com.fenveria.mapwrapper.api.model.LatLng

/**
 * The map's projection of one provider (app.map2.ProjectionAdapter).
 */
class ProjectionWrapper(private val projection: ScreenProjection) {
    fun toScreenLocation(latLng: LatLng): Point? = projection.toScreenLocation(latLng)
}
