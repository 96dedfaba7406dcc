/*
 * Delivers location fixes through the platform LocationManager, which calls back into this class
 * itself as the LocationListener; each fix is passed on to the caller's LocationListener2. start
 * checks permission, builds Criteria for fine, high accuracy at high power, and asks for updates
 * every 500 ms with no minimum distance on the main looper. stop unregisters this object. Problems
 * are only reported through errorLog; nothing is thrown and no fallback is triggered.
 */
package app.location3

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.location2.LocationListener2
import app.location2.LocationSource
import com.ralnoto.tracker.legacy.utils.PermissionHelper

class LocationManagerProvider : LocationSource, LocationListener {

    private var listener: LocationListener2? = null
    private var locationManager: LocationManager? = null

    @SuppressLint("MissingPermission")
    override fun start(
        context: Context,
        onLocationUpdateListener: LocationListener2,
        errorLog: (String) -> Unit
    ) {
        if (PermissionHelper.hasLocationPermissions(context)) {
            // LocationManager picks the provider that best matches these Criteria.
            val accurate = Criteria()
            accurate.accuracy = Criteria.ACCURACY_FINE
            accurate.horizontalAccuracy = Criteria.ACCURACY_HIGH
            accurate.verticalAccuracy = Criteria.ACCURACY_HIGH
            accurate.bearingAccuracy = Criteria.ACCURACY_HIGH
            accurate.speedAccuracy = Criteria.ACCURACY_HIGH
            accurate.powerRequirement = Criteria.POWER_HIGH

            listener = onLocationUpdateListener
            // The nullable cast turns a null service into null instead of throwing, so the check
            // below can report it.
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                locationManager?.requestLocationUpdates(
                    500,
                    0f,
                    accurate,
                    this,
                    Looper.getMainLooper()
                )
            } else errorLog("LocationManager is not available")
        } else errorLog("Cannot start location manager: location permission is not granted")
    }

    override fun onLocationChanged(location: Location) {
        listener?.onLocationChanged(location)
    }

    override fun stop() {
        // Does nothing if start never obtained a manager.
        locationManager?.removeUpdates(this)
    }
}
