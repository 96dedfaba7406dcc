/*
 * Wraps a map marker. Icon, title and removal calls are forwarded to the marker, but getPosition
 * reports the stored position instead of querying the marker again.
 */
package map.overlay

import app.maps2.Marker2

import com.fenveria.mapwrapper.api.model.LatLng

class MarkerHolder(private val marker: Marker2) {

    // Position taken once at creation; null unless both coordinates are set
    private val initialPosition: LatLng? =
        marker.getPosition().takeIf { it.latitude != null && it.longitude != null }

    fun getPosition(): LatLng? {
        return initialPosition
    }

    fun setIcon(iconDescriptor: BitmapDescriptorHolder) {
        marker.setIcon(iconDescriptor)
    }

    fun remove() {
        marker.remove()
    }

    fun getTitle(): String? {
        return marker.getTitle()
    }

    fun setTitle(title: String?) {
        marker.setTitle(title)
    }
}
