package app.map

import app.map4.GestureSettings
import app.maps.MapProviderFactory

/**
 * Options for a map made in code (MapView, MapFragment): lite and static mode. The provider's
 * options object (app.map2.GoogleMapOptionsWrapper) is handed to the provider's map, which applies
 * the lite flag to it.
 */
class MapOptions {
    private val options: GestureSettings? = MapProviderFactory.getMapProvider()?.createGestureSettings()
    private var liteMode = false
    private var staticMode = false

    fun getOptions(): GestureSettings? = options

    fun isLiteMode(): Boolean = liteMode

    fun isStaticMode(): Boolean = staticMode

    fun setLiteMode(enabled: Boolean): MapOptions {
        liteMode = enabled
        return this
    }

    fun setStaticMode(enabled: Boolean): MapOptions {
        staticMode = enabled
        return this
    }
}
