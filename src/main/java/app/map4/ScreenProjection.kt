/*
 * Converts a map coordinate to a screen pixel point, or null.
 */
package app.map4

import android.graphics.Point
import com.fenveria.mapwrapper.api.model.LatLng

interface ScreenProjection {

    fun toScreenLocation(latLng: LatLng): Point?
}
