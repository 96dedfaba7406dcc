/*
 * Exposes scroll and zoom gesture flags over a private GoogleMapOptions, which MapViewWrapper
 * reads through getOptions to build the map view.
 */
package app.map2

import app.map4.GestureSettings
import com.google.android.gms.maps.GoogleMapOptions

class GoogleMapOptionsWrapper : GestureSettings {
    private val options = GoogleMapOptions()

    /**
     * A flag that was never set reads as null and is reported as enabled.
     */
    override fun isScrollGesturesEnabled() = options.scrollGesturesEnabled ?: true

    override fun isZoomGesturesEnabled() = options.zoomGesturesEnabled ?: true

    override fun setScrollGesturesEnabled(enabled: Boolean): GestureSettings = apply {
        options.scrollGesturesEnabled(enabled)
    }

    override fun setZoomGesturesEnabled(enabled: Boolean) = apply {
        options.zoomGesturesEnabled(enabled)
    }

    fun getOptions() = options
}
