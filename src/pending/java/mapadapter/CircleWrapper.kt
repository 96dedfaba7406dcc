package mapadapter

import app.maps2.MapCircle
import com.google.android.gms.maps.model.Circle

/**
 * Keeps the Maps Circle reference behind the MapCircle interface.
 */
class CircleWrapper(googleMapCircle: Circle) : MapCircle {

    private val circle = googleMapCircle

}
