/*
 * Toggles map gestures and built-in controls such as compass, toolbar, location button and zoom.
 */
package app.map4

interface MapUiSettings {

	fun setAllGesturesEnabled(flag: Boolean)

	fun setCompassEnabled(flag: Boolean)

	fun setIndoorLevelPickerEnabled(flag: Boolean)

	fun setMapToolbarEnabled(flag: Boolean)

	fun setMyLocationButtonEnabled(flag: Boolean)

	fun setZoomControlsEnabled(flag: Boolean)

}
