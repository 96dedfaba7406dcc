package app.location3

import android.content.Context
import app.location2.LocationListener2
import app.location2.LocationSource

/**
 * Provides mechanism to get location. It uses [FusedLocationProvider] by default and
 * falls back to [LocationManagerProvider] if Fused is not available.
 *
 * The caller should create an instance of this class:
 * ```
 * locationProvider = FallbackLocationProvider()
 * ```
 * Create an instance of [LocationListener2] to listen to location updates:
 * ```
 * locationListener = object : LocationListener2
 * ```
 * Starts the location updates:
 * ```
 * locationProvider.start(context, locationListener, {errMsg -> val tag = "LOCATION"})
 * ```
 * If the caller no longer needs the location it can stop the location updates:
 * ```
 * locationProvider.stop()
 * ```
 */
class FallbackLocationProvider(
    private val fallbackProvider: Lazy<LocationSource> = lazy { LocationManagerProvider() }
) : LocationSource {

    // Null until start is called; afterwards it holds either the fused provider or the fallback.
    private var activeProvider: LocationSource? = null

    /**
     * @param onLocationUpdateListener will be notified when a location is retrieved
     * @param errorLog function to log any error
     */
    override fun start(
        context: Context,
        onLocationUpdateListener: LocationListener2,
        errorLog: (String) -> Unit
    ) {
        // The callback replaces the fused provider with the fallback and starts it with the same
        // arguments, so stop then reaches whichever one is running.
        activeProvider =
            FusedLocationProvider {
                // The fallback is created lazily, only once Fused reports it is unavailable.
                activeProvider = fallbackProvider.value
                activeProvider?.start(context, onLocationUpdateListener, errorLog)
            }
        activeProvider?.start(context, onLocationUpdateListener, errorLog)
    }

    // Does nothing when start was never called.
    override fun stop() {
        activeProvider?.stop()
    }
}
