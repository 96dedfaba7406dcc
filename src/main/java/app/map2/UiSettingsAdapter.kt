/*
 * Forwards each MapUiSettings toggle unchanged to the matching property of the wrapped Google Maps
 * UiSettings, so callers can switch map controls without touching the Google API types.
 */
package app.map2

import app.map4.MapUiSettings
import com.google.android.gms.maps.UiSettings

@Suppress("MissingPermission")
class UiSettingsAdapter(private val uiSettings: UiSettings) : MapUiSettings {
    override fun setCompassEnabled(enabled: Boolean) {
        uiSettings.isCompassEnabled = enabled
    }

    override fun setIndoorLevelPickerEnabled(enabled: Boolean) {
        uiSettings.isIndoorLevelPickerEnabled = enabled
    }

    override fun setMyLocationButtonEnabled(enabled: Boolean) {
        uiSettings.isMyLocationButtonEnabled = enabled
    }

    override fun setZoomControlsEnabled(enabled: Boolean) {
        uiSettings.isZoomControlsEnabled = enabled
    }

    override fun setAllGesturesEnabled(enabled: Boolean) {
        // Switches every gesture kind on or off together in one call.
        uiSettings.setAllGesturesEnabled(enabled)
    }

    override fun setMapToolbarEnabled(enabled: Boolean) {
        uiSettings.isMapToolbarEnabled = enabled
    }
}
