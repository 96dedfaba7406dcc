package app.maps2

/**
 * A marker icon of one map provider (mapadapter.BitmapDescriptorWrapper, mapadapter2.IntHolder),
 * carried by map.overlay.BitmapDescriptorHolder.
 */
interface BitmapDescriptor {
    fun setZIndex(zIndex: Int)
}
