/*
 * Collects a marker's icon and position from the app's setter interface and turns them into Google
 * Maps MarkerOptions on demand. toMarkerOptions can be called at any time and copies only the
 * values that are set.
 */
package mapadapter

import app.maps2.MarkerSetter
import com.fenveria.mapwrapper.api.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import map.overlay.BitmapDescriptorHolder

class MarkerOptionsBuilder : MarkerSetter {

    private var icon: BitmapDescriptorHolder? = null
        private set

    private var position: LatLng? = null
        private set

    override fun setIconOnly(iconOriginal: BitmapDescriptorHolder?) {
        this.icon = iconOriginal
    }

    override fun setPosition(location: LatLng?) {
        this.position = location
    }

    fun toMarkerOptions(): MarkerOptions {

        val markerOptions = MarkerOptions()

        icon?.let {
            // If the holder's descriptor is not a BitmapDescriptorWrapper, null is passed to
            // icon().
            val googleOgMapDescriptor = (it.getDescriptor() as? BitmapDescriptorWrapper)?.getDescriptor()
            markerOptions.icon(googleOgMapDescriptor)
        }
        position?.let {
            it.latitude?.let { latitude ->
                it.longitude?.let { longitude ->
                    val googleLatLng = com.google.android.gms.maps.model.LatLng(latitude.toDouble(), longitude.toDouble())
                    markerOptions.position(googleLatLng)
                }
            }
        }

        return markerOptions
    }

    fun getIcon(): BitmapDescriptorHolder? {
        return icon
    }

    fun getPosition(): LatLng? {
        return position
    }
}
