/*
 * Delivers location fixes through the Google Play services fused client, and hands control back to
 * the caller through onUnavailable when Play services are missing or the update request fails.
 * start checks availability, stores the listener, builds a high-accuracy request and registers
 * locationCallback on the main looper. Each result's locations are then forwarded one by one to
 * the stored listener. stop removes that callback again, and the listener is set only inside
 * start.
 */
package app.location3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import app.location2.LocationListener2
import app.location2.LocationSource
import com.ralnoto.tracker.legacy.utils.PermissionHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationProvider(private val onUnavailable: () -> Unit) : LocationSource {

    private var listener: LocationListener2? = null
    private var fusedClient: FusedLocationProviderClient? = null

    private val locationCallback: LocationCallback =
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult.locations.forEach { listener?.onLocationChanged(it) }
            }
        }

    @SuppressLint("MissingPermission")
    override fun start(
        context: Context,
        onLocationUpdateListener: LocationListener2,
        errorLog: (String) -> Unit
    ) {
        // onUnavailable runs before any listener or client is stored, so whatever it starts
        // handles delivery alone.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) !=
            ConnectionResult.SUCCESS) {
            onUnavailable()
            return
        }

        listener = onLocationUpdateListener
        if (PermissionHelper.hasLocationPermissions(context)) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context)

            val request =
                LocationRequest().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    // Interval is in milliseconds, so 500 asks for up to two fixes per second; a
                    // displacement of 0 means no distance filter.
                    interval = 500
                    smallestDisplacement = 0f
                }

            fusedClient
                ?.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                ?.addOnFailureListener { e ->
                    errorLog("Fused location not available: " + e.message)
                    // The callback is removed before onUnavailable runs, so this client stops
                    // delivering before its replacement starts. A missing permission only reaches
                    // errorLog and does not trigger onUnavailable.
                    stop()
                    onUnavailable()
                }
        } else
            errorLog("Cannot start fused location client: location permission is not granted")
    }

    override fun stop() {
        // Any exception from removal is discarded; with no client yet, the safe call does nothing.
        runCatching { fusedClient?.removeLocationUpdates(locationCallback) }
    }
}
