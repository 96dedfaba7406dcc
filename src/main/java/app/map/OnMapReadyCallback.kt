package app.map

/**
 * Receives the provider's map once it is ready (MapView, MapFragment, MapFragmentBase).
 */
fun interface OnMapReadyCallback {
    fun onMapReady(map: MapDelegate)
}
