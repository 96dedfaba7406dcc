/*
 * Initializes the Google Maps SDK with the given context behind the MapInitializer interface.
 */
package app.map2

import android.content.Context
import app.map4.MapInitializer
import com.google.android.gms.maps.MapsInitializer

class MapsInitializerWrapper : MapInitializer {
    override fun initialize(context: Context) {
        MapsInitializer.initialize(context)
    }
}
