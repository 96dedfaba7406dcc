package mapadapter

import app.maps2.MapPolyline
import com.google.android.gms.maps.model.Polyline

class PolylineWrapper(googlePolyline: Polyline) : MapPolyline {

    private val polyline: Polyline = googlePolyline
}
