package bootstrap

import android.app.Application
import com.facebook.stetho.Stetho

/**
 * Application-start set-up of the debug tooling: the OkHttp clients (AuthorizedApiClient,
 * BasicAuthApiClient) carry Stetho's network interceptor, which reports to the inspector that
 * Stetho.initializeWithDefaults starts. Written from its caller (TrackerApplication.onCreate).
 */
object AppInitializer {
    @JvmStatic
    fun init(application: Application) {
        Stetho.initializeWithDefaults(application)
    }
}
