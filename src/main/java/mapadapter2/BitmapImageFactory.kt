/*
 * Icon factory that ignores the bitmap and returns a new holder wrapping a fresh IntHolder.
 */
package mapadapter2

import android.graphics.Bitmap
import app.maps2.IconFactory
import map.overlay.BitmapDescriptorHolder

class BitmapImageFactory: IconFactory {
    override fun createIcon(image: Bitmap): BitmapDescriptorHolder {
        return BitmapDescriptorHolder(IntHolder())
    }
}
