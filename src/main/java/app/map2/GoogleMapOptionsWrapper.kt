package app.map2

import app.map4.GestureSettings
import com.google.android.gms.maps.GoogleMapOptions

class GoogleMapOptionsWrapper : GestureSettings {
    private val options = GoogleMapOptions()
    private var liteModeFlag = false

    override fun isScrollGesturesEnabled() = options.liteMode ?: false

    override fun isZoomGesturesEnabled() = liteModeFlag

    override fun setScrollGesturesEnabled(enabled: Boolean): GestureSettings = apply {
        liteModeFlag = enabled
    }

    override fun setZoomGesturesEnabled(enabled: Boolean) = apply {
        options.liteMode(enabled)
    }

    /**
     * Exposes the underlying GoogleMapOptions so that MapViewWrapper can build its MapView from
     * them.
     */
    fun getOptions() = options
}
