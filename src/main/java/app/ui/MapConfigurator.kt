/*
 * Makes a map static. It turns off gestures and on-map controls when UI settings are available,
 * and installs click handlers that ignore both marker and map taps.
 */
package app.ui

import app.map.MapDelegate
import app.map.UiSettingsWrapper
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.MarkerHolder

object MapConfigurator {

    fun configure(map: MapDelegate) {
        val uiSettings: UiSettingsWrapper? = map.getUiSettings()
        // When getUiSettings returns null the controls stay as they are, but both click listeners
        // are still installed below.
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(false)
            uiSettings.setMyLocationButtonEnabled(false)
            uiSettings.setZoomControlsEnabled(false)
            uiSettings.setCompassEnabled(false)
            uiSettings.setMapToolbarEnabled(false)
            uiSettings.setIndoorLevelPickerEnabled(false)
        }

        map.setOnMarkerClickListener(object : (MarkerHolder) -> Boolean {
            override fun invoke(p1: MarkerHolder): Boolean = true
        })
        map.setOnMapClickListener(object : (LatLng) -> Unit {
            override fun invoke(p1: LatLng) {
                // Do nothing
            }
        })
    }
}
