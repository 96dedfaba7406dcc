/*
 * Polyline options builder whose setters ignore points, color, visibility and width, returning
 * this, so chained calls leave it unconfigured.
 */
package mapadapter2

import androidx.annotation.ColorInt
import com.fenveria.mapwrapper.api.model.LatLng

class PolylineOptionsBuilder: app.maps2.PolylineOptionsBuilder {
    override fun setPoints(points: Iterable<LatLng>) = this
    override fun setColor(@ColorInt color: Int) = this
    override fun setVisible(visible: Boolean) = this
    override fun setWidth(width: Float) = this
}
