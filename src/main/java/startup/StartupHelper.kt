package startup

import app.receivers.LocaleChangeReceiver
import app.resources.MainApplication

/**
 * Start-up work of the application object: registers the locale-change receiver, which on
 * registration also catches a locale change made while the app was not running. Written from its
 * caller (TrackerApplication.onCreate) and LocaleChangeReceiver.register(MainApplication), which
 * nothing else calls.
 */
class StartupHelper {
    fun init(application: MainApplication) {
        LocaleChangeReceiver().register(application)
    }
}
