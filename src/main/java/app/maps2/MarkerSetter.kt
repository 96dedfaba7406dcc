/*
 * Sets a marker's icon or position; both parameters accept null.
 */
package app.maps2

import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.BitmapDescriptorHolder

interface MarkerSetter {
    fun setIconOnly(holder:BitmapDescriptorHolder?)
    fun setPosition(position:LatLng?)
}
