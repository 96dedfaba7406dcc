/*
 * Wraps a Google Maps Polyline so it can be handed around as the app's Polyline2.
 */
package mapadapter

import app.maps2.Polyline2
import com.google.android.gms.maps.model.Polyline

class PolylineWrapper(googlePolyline: Polyline) : Polyline2 {

    private val polyline: Polyline = googlePolyline
}
