/*
 * Turns a bitmap into a map icon holder, or null.
 */
package app.maps2

import android.graphics.Bitmap
import map.overlay.BitmapDescriptorHolder

interface IconFactory {
    fun createIcon(bitmap: Bitmap): BitmapDescriptorHolder?
}
