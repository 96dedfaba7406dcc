/*
 * Marker setter that accepts null icons and positions and does nothing with either.
 */
package mapadapter2

import app.maps2.MarkerSetter
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.BitmapDescriptorHolder

class NoOpMapListener: MarkerSetter {
    override fun setIconOnly(descriptor: BitmapDescriptorHolder?) {}
    override fun setPosition(lng: LatLng?) {}
}
