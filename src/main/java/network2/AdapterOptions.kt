package network2

/**
 * Configuration for a specific Retrofit instance.
 */
data class AdapterOptions(
    val synchronous: Boolean = true,
    val interactive: Boolean? = null,
    val contentType: String? = null,
    val retryOnConnectionFailure: Boolean = true,
    val serializeNullFields: Boolean = false,
    val useCache: Boolean = true,
    val cacheMaxAgeSeconds: Long = 1,
    val connectTimeoutMs: Long = 60_000,
    val readTimeoutMs: Long = 60_000,
    val writeTimeoutMs: Long = 60_000,
    val tokenRefreshIfTokenExpiresInSeconds: Int? = null
)
