/*
 * Reads app, API and language settings out of a Bundle once, at construction, and falls back to a
 * default for any missing key. The Bundle itself stays private, and only a copy leaves through
 * getParams.
 */
package com.fenveria.storage.model

import android.os.Bundle

data class FenveriaConfigurationEntity(
    private val params: Bundle
) {
    val appName: String
    val baseUrl: String
    val apiVersion: Int
    val clientId: String
    val clientSecret: String
    var appId: String
    var appVersion: String
    var sdkId: String
    var sdkVersion: String

    init {
        appName = params.getString("APP_NAME", "")
        baseUrl = params.getString("BASE_URL", "")
        // A missing API_VERSION yields 2.
        apiVersion = params.getInt("API_VERSION", 2)
        clientId = params.getString("CLIENT_ID", "")
        clientSecret = params.getString("CLIENT_SECRET", "")
        appId = params.getString("APP_ID", "")
        appVersion = params.getString("APP_VERSION", "")
        sdkId = params.getString("SDK_ID", "")
        sdkVersion = params.getString("SDK_VERSION", "")
    }

    /**
     * Rebuilt on every read from the current fields, e.g. baseUrl "B" with apiVersion 2 gives
     * "B/2/".
     */
    val fullUrl: String
        get() = baseUrl + "/" + apiVersion + "/"

    /**
     * Bundle.getBoolean without a default returns false when the key is absent, so the flag is off
     * unless set.
     */
    val useApiExceptionalCodes = params.getBoolean("API_SUPPORTED_LANGUAGES_FEATURE_FLAG")
    val apiExceptionalCodes = params.getStringArray("EXCEPTIONAL_API_LANGUAGES") ?: arrayOf()
    val exceptionalCodes = params.getStringArray("EXCEPTIONAL_CLIENT_LANGUAGES") ?: arrayOf()
    val defaultClientLanguage = params.getString("DEFAULT_CLIENT_LANGUAGE") ?: ""
    val defaultApiLanguage = params.getString("DEFAULT_API_LANGUAGE") ?: ""

    // Hands out a copy so callers cannot change the stored parameters
    fun getParams() = params.clone() as Bundle
}
