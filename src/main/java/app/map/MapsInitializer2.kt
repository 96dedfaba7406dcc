package app.map

import android.content.Context
import app.maps.MapProviderFactory

/**
 * Initializes the current map provider (app.map4.MapInitializer) before a map is made.
 */
object MapsInitializer2 {
    @JvmStatic
    fun initialize(context: Context) {
        MapProviderFactory.getMapProvider()?.createMapInitializer()?.initialize(context)
    }
}
