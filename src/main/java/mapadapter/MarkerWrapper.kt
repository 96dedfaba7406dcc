/*
 * Adapts a Google Maps Marker to the app's Marker2, passing icon, text and removal calls through
 * to the wrapped marker.
 */
package mapadapter

import app.maps2.Marker2
import com.fenveria.mapwrapper.api.model.LatLng
import com.google.android.gms.maps.model.Marker
import map.overlay.BitmapDescriptorHolder

class MarkerWrapper internal constructor(googleMapMarker: Marker) : Marker2 {

    private val marker: Marker = googleMapMarker
    /**
     * The position is copied once at construction, so getPosition keeps returning that snapshot
     * rather than the marker's current location.
     */
    private val position = LatLng(marker.position.latitude, marker.position.longitude)

    override fun setIcon(iconDescriptor: BitmapDescriptorHolder) {
        // A holder whose descriptor is not a BitmapDescriptorWrapper passes null to setIcon.
        val googleMapDescriptor = (iconDescriptor.getDescriptor() as? BitmapDescriptorWrapper)?.getDescriptor()
        marker.setIcon(googleMapDescriptor)
    }

    override fun setTitle(title: String?) {
        marker.snippet = title
    }

    override fun getTitle(): String? {
        return marker.snippet
    }

    override fun getPosition(): LatLng {
        return position
    }

    override fun remove() {
        marker.remove()
    }
}
