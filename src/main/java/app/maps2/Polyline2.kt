package app.maps2

/**
 * A polyline drawn on a provider's map (mapadapter.PolylineWrapper), carried by
 * map.overlay.PolylineHolder.
 */
interface Polyline2
