/*
 * Stores the SDK configuration in one SharedPreferences file and rebuilds it as a
 * FenveriaConfigurationEntity from a Bundle. saveConfiguration writes every field in a single
 * editor batch. getConfiguration reads the fields back and builds nothing unless all eight
 * required strings are present. It then adds the API version and the language settings, each with
 * its own default. saveConfiguration therefore has to run before getConfiguration, or reads fail
 * with a NOT_FOUND error; the Bundle and the preferences file share the key constants declared at
 * the bottom.
 */
package app.dao

import android.content.SharedPreferences
import android.os.Bundle
import app.scope.defaultScope
import app.value.ValueFactory
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.storage.model.FenveriaConfigurationEntity

/**
 * Configuration store backed by the "com.fenveria.configuration" preferences file, resolved once
 * when the object is first used.
 */
object ConfigurationPrefs {

    /**
     * The unchecked cast throws if the scope lookup returns anything other than a
     * SharedPreferences, and because this initializer runs on first access, that failure surfaces
     * from whichever method is called first.
     */
    private val prefs: SharedPreferences = defaultScope()
        .get(SharedPreferences::class, ValueFactory.create("com.fenveria.configuration"), null) as SharedPreferences

    fun getConfiguration(): FenveriaConfigurationEntity {
        val appName = prefs.getString(APP_NAME, "")
        val baseUrl = prefs.getString(BASE_URL, "")
        val clientId = prefs.getString(CLIENT_ID, "")
        val clientSecret = prefs.getString(CLIENT_SECRET, "")
        val appId = prefs.getString(APP_ID, "")
        val appVersion = prefs.getString(APP_VERSION, "")
        val sdkId = prefs.getString(SDK_ID, "")
        val sdkVersion = prefs.getString(SDK_VERSION, "")
        // A value counts as missing when it is null or blank, so a clientSecret saved as " " makes
        // the whole configuration count as unsaved.
        if (appName.isNullOrBlank() ||
            baseUrl.isNullOrBlank() ||
            clientId.isNullOrBlank() ||
            clientSecret.isNullOrBlank() ||
            sdkId.isNullOrBlank() ||
            sdkVersion.isNullOrBlank() ||
            appId.isNullOrBlank() ||
            appVersion.isNullOrBlank() ) {
            // The same NOT_FOUND error is raised whichever field is missing, so a caller cannot
            // tell from it which key failed.
            throw FenveriaSdkException(
                errorType = ResourceErrorType.NOT_FOUND,
                cause = IllegalArgumentException("Configuration not saved")
            )
        }
        return FenveriaConfigurationEntity(Bundle().apply {
            putString(APP_NAME, appName)
            putString(BASE_URL, baseUrl)
            // API_VERSION is not required: if it was never saved, the Bundle gets 2.
            putInt(API_VERSION, prefs.getInt(API_VERSION, 2))
            putString(CLIENT_ID, clientId)
            putString(CLIENT_SECRET, clientSecret)
            putString(SDK_ID, sdkId)
            putString(SDK_VERSION, sdkVersion)
            putString(APP_ID, appId)
            putString(APP_VERSION, appVersion)
            // Language settings go in last and are read with defaults, so they can never trigger
            // the exception above.
            putLanguageSettings()
        })
    }

    fun saveConfiguration(configuration: FenveriaConfigurationEntity) {
        prefs.edit().apply {
            putString(APP_NAME, configuration.appName)
            putString(BASE_URL, configuration.baseUrl)
            putInt(API_VERSION, configuration.apiVersion)
            putString(CLIENT_ID, configuration.clientId)
            putString(CLIENT_SECRET, configuration.clientSecret)
            putString(SDK_ID, configuration.sdkId)
            putString(SDK_VERSION, configuration.sdkVersion)
            putString(APP_ID, configuration.appId)
            putString(APP_VERSION, configuration.appVersion)

            // The feature flag and both code lists are written here but not checked on read; there
            // they fall back to false, empty arrays and empty strings.
            putBoolean(API_SUPPORTED_LANGUAGES_FEATURE_FLAG, configuration.useApiExceptionalCodes)
            // toSet drops duplicate codes, and since the set comes back through getStringSet, the
            // array rebuilt in putLanguageSettings may have a different order from this list.
            putStringSet(EXCEPTIONAL_API_LANGUAGES, configuration.apiExceptionalCodes.toSet())
            putStringSet(EXCEPTIONAL_CLIENT_LANGUAGES, configuration.exceptionalCodes.toSet())
            putString(DEFAULT_CLIENT_LANGUAGE, configuration.defaultClientLanguage)
            putString(DEFAULT_API_LANGUAGE, configuration.defaultApiLanguage)
        }.apply()
    }

    private fun Bundle.putLanguageSettings() {
        putBoolean(API_SUPPORTED_LANGUAGES_FEATURE_FLAG, prefs.getBoolean(API_SUPPORTED_LANGUAGES_FEATURE_FLAG, false))
        // The safe call handles the nullable platform type; with the emptySet default, a key that
        // was never written yields an empty array.
        putStringArray(EXCEPTIONAL_API_LANGUAGES, prefs.getStringSet(EXCEPTIONAL_API_LANGUAGES, emptySet())?.toTypedArray())
        putStringArray(EXCEPTIONAL_CLIENT_LANGUAGES, prefs.getStringSet(EXCEPTIONAL_CLIENT_LANGUAGES, emptySet())?.toTypedArray())
        putString(DEFAULT_CLIENT_LANGUAGE, prefs.getString(DEFAULT_CLIENT_LANGUAGE, ""))
        putString(DEFAULT_API_LANGUAGE, prefs.getString(DEFAULT_API_LANGUAGE, ""))
    }

}

private const val APP_NAME = "APP_NAME"
private const val BASE_URL = "BASE_URL"
private const val API_VERSION = "API_VERSION"
private const val CLIENT_ID = "CLIENT_ID"
private const val CLIENT_SECRET = "CLIENT_SECRET"
private const val SDK_ID = "SDK_ID"
private const val SDK_VERSION = "SDK_VERSION"
private const val APP_ID = "APP_ID"
private const val APP_VERSION = "APP_VERSION"
private const val API_SUPPORTED_LANGUAGES_FEATURE_FLAG = "API_SUPPORTED_LANGUAGES_FEATURE_FLAG"
private const val EXCEPTIONAL_API_LANGUAGES = "EXCEPTIONAL_API_LANGUAGES"
private const val EXCEPTIONAL_CLIENT_LANGUAGES = "EXCEPTIONAL_CLIENT_LANGUAGES"
private const val DEFAULT_CLIENT_LANGUAGE = "DEFAULT_CLIENT_LANGUAGE"
private const val DEFAULT_API_LANGUAGE = "DEFAULT_API_LANGUAGE"
