/*
 * Checks an SDK configuration, then packs it into a Bundle together with the SDK identity and the
 * host app's package name and version. That Bundle becomes a FenveriaConfigurationEntity. The four
 * required strings are checked first and in order, so the first missing one decides the cause
 * message. When a check fails, no Bundle is built.
 */
package sdk.mapping

import android.content.Context
import android.os.Bundle
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.model.FenveriaConfiguration
import com.fenveria.storage.model.FenveriaConfigurationEntity

object ConfigMapper {

    /**
     * Throws FenveriaSdkException with ResourceErrorType.NOT_FOUND when appName, baseUrl, clientId
     * or clientSecret is null or blank.
     */
    fun toConfigurationEntity(
        config: FenveriaConfiguration,
        context: Context,
        sdkId: String,
        sdkVersion: String
    ): FenveriaConfigurationEntity {
        // isNullOrBlank also rejects whitespace-only values, such as "   ", not just null or empty
        // ones.
        if (config.appName.isNullOrBlank()) {
            throw FenveriaSdkException(
                errorType = ResourceErrorType.NOT_FOUND,
                cause = IllegalArgumentException("Configuration appName is empty")
            )
        }

        if (config.baseUrl.isNullOrBlank()) {
            throw FenveriaSdkException(
                errorType = ResourceErrorType.NOT_FOUND,
                cause = IllegalArgumentException("Configuration baseUrl is empty")
            )
        }

        if (config.clientId.isNullOrBlank()) {
            throw FenveriaSdkException(
                errorType = ResourceErrorType.NOT_FOUND,
                cause = IllegalArgumentException("Configuration clientId is empty")
            )
        }

        if (config.clientSecret.isNullOrBlank()) {
            throw FenveriaSdkException(
                errorType = ResourceErrorType.NOT_FOUND,
                cause = IllegalArgumentException("Configuration clientSecret is empty")
            )
        }

        // Only the four strings checked above are verified. The API version, feature flag,
        // language arrays and default language are copied as they are, nulls included.
        val metaData = Bundle().apply {
            putString("APP_NAME", config.appName)
            putString("BASE_URL", config.baseUrl)
            putInt("API_VERSION", config.apiVersion)
            putString("CLIENT_ID", config.clientId)
            putString("CLIENT_SECRET", config.clientSecret)
            putString("SDK_ID", sdkId)
            putString("SDK_VERSION", sdkVersion)
            // The app id and version come from the calling Context, not from the configuration.
            putString("APP_ID", context.packageName)
            putString(
                "APP_VERSION",
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            )
            putBoolean(
                "API_SUPPORTED_LANGUAGES_FEATURE_FLAG",
                config.apiSupportedLanguageFeatureFlag
            )
            putStringArray("EXCEPTIONAL_API_LANGUAGES", config.apiSupportedLanguagesList)
            putStringArray("EXCEPTIONAL_CLIENT_LANGUAGES", config.exceptionalLanguagesList)
            putString("DEFAULT_CLIENT_LANGUAGE", config.defaultClientLanguage)

        }

        return FenveriaConfigurationEntity(metaData)
    }
}
