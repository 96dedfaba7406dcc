/*
 * Bitmap descriptor that keeps the last z-index given in a private field.
 */
package mapadapter2

import app.maps2.BitmapDescriptor

class IntHolder: BitmapDescriptor {
    private var value = 0

    override fun setZIndex(newValue: Int) {
        value = newValue
    }
}
