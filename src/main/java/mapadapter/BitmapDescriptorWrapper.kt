/*
 * Wraps a Google Maps BitmapDescriptor behind the app's descriptor interface, so app code can hold
 * icons without the Google type.
 */
package mapadapter

import com.google.android.gms.maps.model.BitmapDescriptor

class BitmapDescriptorWrapper(googleMapBitmapDescriptor: BitmapDescriptor) : app.maps2.BitmapDescriptor {

    private var zIndex = 0

    private val descriptor = googleMapBitmapDescriptor

    override fun setZIndex(zIndex: Int) {
        this.zIndex = zIndex
    }

    fun getDescriptor(): BitmapDescriptor {
        return descriptor
    }
}
