package network

import okhttp3.Interceptor

/**
 * The settings the SDK's HTTP clients are built with: timeouts, how often a request that failed
 * to reach the server is tried again, and the app's registered interceptors.
 */
object NetworkModule {

    data class ClientConfig(
        val connectTimeoutSeconds: Long = 30,
        val readTimeoutSeconds: Long = 30,
        val writeTimeoutSeconds: Long = 30,
        val retryCount: Int = 1,
        val interceptors: List<Interceptor> = emptyList()
    )

    fun clientConfig(): ClientConfig = ClientConfig(interceptors = InterceptorRegistry.getInterceptors())
}
