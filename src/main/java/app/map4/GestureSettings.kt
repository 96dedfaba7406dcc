/*
 * Reads and toggles map zoom and scroll gestures; each setter returns GestureSettings, so calls
 * can be chained.
 */
package app.map4

interface GestureSettings {

	fun isZoomGesturesEnabled(): Boolean
	fun isScrollGesturesEnabled(): Boolean

	fun setZoomGesturesEnabled(flag :Boolean): GestureSettings
	fun setScrollGesturesEnabled(flag :Boolean): GestureSettings

}
