/*
 * Callback interface that receives a Location each time it changes.
 */
package app.location2

import android.location.Location

interface LocationListener2 {

    fun onLocationChanged(location: Location)

}
