package app.map4

/**
 * A camera update of one map provider, carried by app.map.CameraUpdateWrapper.
 */
interface MapCameraUpdate
