package com.fenveria.model

/**
 * What the app configures the SDK with: its name, backend and client credentials, and the
 * language settings ConfigMapper copies into the stored configuration.
 */
data class FenveriaConfiguration(
    val appName: String?,
    val baseUrl: String?,
    val apiVersion: Int,
    val clientId: String?,
    val clientSecret: String?,
    val apiSupportedLanguageFeatureFlag: Boolean = false,
    val apiSupportedLanguagesList: Array<String>? = null,
    val exceptionalLanguagesList: Array<String>? = null,
    val defaultClientLanguage: String? = null
)
