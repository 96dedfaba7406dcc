/*
 * Handle to a placed map marker: icon, title, position and removal.
 */
package app.maps2

import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.BitmapDescriptorHolder

interface Marker2 {
     fun setIcon(icon: BitmapDescriptorHolder)
     fun setTitle(title:String?)
     fun getTitle():String?
     fun getPosition(): LatLng
     fun remove()
}
