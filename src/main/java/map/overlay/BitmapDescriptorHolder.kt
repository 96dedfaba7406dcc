/*
 * Wraps a map bitmap descriptor so that its z-index can be set and the wrapped descriptor read
 * back.
 */
package map.overlay

import app.maps2.BitmapDescriptor

class BitmapDescriptorHolder(private val descriptor: BitmapDescriptor) {
    fun setDescriptorIndex(index: Int) {
        descriptor.setZIndex(index)
    }

    fun getDescriptor(): BitmapDescriptor {
        return descriptor
    }
}
