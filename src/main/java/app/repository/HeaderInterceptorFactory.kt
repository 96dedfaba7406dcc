package app.repository

import app.provider.InterceptorProvider
import okhttp3.Interceptor

/**
 * Factory that obtains an OkHttp interceptor for the given extra headers from the provider.
 */
class HeaderInterceptorFactory internal constructor(
    private val provider: InterceptorProvider
) {

    /**
     * The headers are handed to the provider unchanged; this class adds no headers of its own.
     */
    fun createInterceptor(extraHeaders: Map<String, String>): Interceptor {
        return provider.createInterceptor(extraHeaders)
    }
}
