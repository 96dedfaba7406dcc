package app.map

import app.map4.MapUiSettings

/**
 * The map's UI settings of one provider (app.map2.UiSettingsAdapter).
 */
class UiSettingsWrapper(private val uiSettings: MapUiSettings) : MapUiSettings by uiSettings
