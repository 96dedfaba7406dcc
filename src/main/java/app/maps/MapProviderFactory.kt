/*
 * Picks which map backend the app uses and keeps the matching MapFactory in a process-wide
 * singleton for getMapProvider. createMapService honours a saved choice through resolveMapService.
 * Otherwise it uses Google Maps only when the configuration is enabled, a key is present in the
 * application meta-data and Play services reports success. Every other path logs and falls back to
 * the stub. getMapProvider returns null until createMapService or resolveMapService has run.
 */
package app.maps

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.ui.Logger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import mapprovider.GoogleMapFactory
import mapprovider.MapFactory
import mapprovider.MapProvider
import mapprovider.StubMapFactory

object MapProviderFactory {
    /**
     * lateinit: assigned by loadApiKey at the start of each availability check, before it is read.
     */
    private lateinit var googleApiKey: String
    private var mapProvider: MapFactory? = null

    @JvmStatic
    fun getMapProvider(): MapFactory? = mapProvider

    private fun isGoogleMapsAvailable(context: Context): Boolean {
        loadApiKey(context)
        return !TextUtils.isEmpty(googleApiKey) && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    @JvmStatic
    fun createMapService(context: Context, configuration: MapConfiguration): MapProvider {
        val savedMapService = configuration.mapService
        if (savedMapService != null) {
            return resolveMapService(context, savedMapService)
        }

        // isEnabled is checked first, so a disabled configuration skips the key and Play services
        // lookups.
        if (configuration.isEnabled && isGoogleMapsAvailable(context)) {
            mapProvider = GoogleMapFactory()
            return MapProvider.GOOGLE_MAPS
        } else {
            Logger.logMessage("Cannot init MapWrapper. Fallback to StubMapProvider")
            mapProvider = StubMapFactory()
            return MapProvider.STUB
        }
    }

    @JvmStatic
    fun resolveMapService(context: Context, mapService: MapProvider): MapProvider {
        // Any saved value other than GOOGLE_MAPS goes straight to the stub without checking
        // availability.
        when (mapService) {
            MapProvider.GOOGLE_MAPS -> if (isGoogleMapsAvailable(context)) {
                mapProvider = GoogleMapFactory()
                return MapProvider.GOOGLE_MAPS
            } else {
                Logger.logMessage("Cannot init MapWrapper. Fallback to StubMapProvider")
                mapProvider = StubMapFactory()
                return MapProvider.STUB
            }
            else -> {
                Logger.logMessage("Cannot init MapWrapper. Fallback to StubMapProvider")
                mapProvider = StubMapFactory()
                return MapProvider.STUB
            }
        }
    }

    /**
     * A missing package manager, application info, meta-data or key, or a NameNotFoundException,
     * leaves the key empty, which makes isGoogleMapsAvailable return false.
     */
    private fun loadApiKey(context: Context) {
        var googleApiKey = ""
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    val metaData = applicationInfo.metaData
                    if (metaData != null) {
                        googleApiKey = metaData.getString("com.google.android.geo.API_KEY") ?: ""
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logException(e)
        }

        this.googleApiKey = googleApiKey
    }
}
