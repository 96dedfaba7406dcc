package app.maps2

/**
 * A circle drawn on a provider's map (mapadapter.CircleWrapper), carried by
 * map.overlay.CircleHolder.
 */
interface Circle2
