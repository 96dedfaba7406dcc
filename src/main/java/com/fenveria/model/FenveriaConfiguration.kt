package com.fenveria.model

/**
 * The configuration an app gives the platform SDK (FenveriaSdk.init): its name, the backend's
 * base URL and API version, the OAuth client, and the language settings. Written from its
 * readers (ConfigMapper, which rejects a blank appName, baseUrl, clientId or clientSecret) and its
 * caller (bootstrap.AppInitializer).
 */
data class FenveriaConfiguration(
    val appName: String?,
    val baseUrl: String?,
    val apiVersion: Int = 2,
    val clientId: String?,
    val clientSecret: String?,
    val apiSupportedLanguageFeatureFlag: Boolean = false,
    val apiSupportedLanguagesList: Array<String>? = null,
    val exceptionalLanguagesList: Array<String>? = null,
    val defaultClientLanguage: String? = null
)
