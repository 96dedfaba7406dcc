/*
 * Sets up the application at process start. It forces light mode, injects dependencies, and
 * configures the shared Retrofit provider with the network config and the injected interceptors.
 * It then initializes the language, app, view, startup and branding helpers. The inject call must
 * run before any line that reads the two lateinit fields.
 */
package app.ids

import androidx.appcompat.app.AppCompatDelegate
import app.auth.token.AuthInterceptors
import app.di4.ComponentProvider
import app.net.links.NetworkClients
import bootstrap.AppInitializer
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.common.LanguageUtils
import com.ralnoto.tracker.legacy.utils.Preferences
import network2.RetrofitProvider
import startup.StartupHelper
import app.resources.MainApplication
import app.resources.ViewUtils

open class TrackerApplication : MainApplication() {
    lateinit var sharedPrefsManager: Preferences

    lateinit var okHttpComponentsProvider: AuthInterceptors
    private val startupHelper = StartupHelper()

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        (applicationContext as ComponentProvider).component.inject(this)
        val requestConfig = NetworkClients.getInstance().config

        RetrofitProvider.configure(requestConfig)
        RetrofitProvider.setComponents(okHttpComponentsProvider)

        LanguageUtils.init(this)

        AppInitializer.init(this)

        ViewUtils.prepareContext(this)

        startupHelper.init(this)

        // sharedPrefsManager is filled by the inject call above.
        BrandingHelper.init(this, sharedPrefsManager)
    }
}
