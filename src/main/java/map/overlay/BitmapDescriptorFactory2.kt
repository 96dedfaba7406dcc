/*
 * Creates map icon holders through whichever map provider is currently available.
 */
package map.overlay

import android.graphics.Bitmap

import app.maps.MapProviderFactory

object BitmapDescriptorFactory2 {

    @JvmStatic
    fun createDescriptor(image: Bitmap): BitmapDescriptorHolder? {
        val mapProvider = MapProviderFactory.getMapProvider()
        if (mapProvider != null) {
            val factory = mapProvider.createIconFactory()
            if (factory != null) {
                return factory.createIcon(image)
            }
        }
        return null
    }
}
