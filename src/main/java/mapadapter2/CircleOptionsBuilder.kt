/*
 * Circle options builder whose setters ignore their arguments and return the same instance, so
 * chained calls configure nothing.
 */
package mapadapter2

import com.fenveria.mapwrapper.api.model.LatLng

class CircleOptionsBuilder: app.maps2.CircleOptionsBuilder {
    override fun setCenter(center: LatLng) = this
    override fun setStrokeColor(color: Int) = this
    override fun setRadius(radius: Double) = this
    override fun setStrokeWidth(width: Float) = this
}
