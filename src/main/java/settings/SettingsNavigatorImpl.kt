package settings

import android.content.Context
import android.content.Intent
import app.init.ContextInitializer

/**
 * Opens the settings screen (the injected settings Intent) from the given context.
 */
class SettingsNavigatorImpl(private val settingsActivityIntent: Intent) : ContextInitializer {

    override fun initialize(context: Context) {
        context.startActivity(settingsActivityIntent)
    }
}
