/*
 * Wraps a Google Maps Circle so it can be passed around as the app's Circle2.
 */
package mapadapter

import app.maps2.Circle2
import com.google.android.gms.maps.model.Circle

class CircleWrapper(googleMapCircle: Circle) : Circle2 {

    private val circle = googleMapCircle

}
