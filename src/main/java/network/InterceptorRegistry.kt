package network

import okhttp3.Interceptor

/**
 * The interceptors the app hands the SDK at start (FenveriaSdk.init); the signed-in API client
 * adds them to its requests (NetworkModule.clientConfig).
 */
object InterceptorRegistry {

    private val interceptors = mutableListOf<Interceptor>()

    /** Replaces the registered interceptors with these, kept in the given order. */
    @Synchronized
    fun register(list: List<Interceptor>) {
        interceptors.clear()
        interceptors.addAll(list)
    }

    @Synchronized
    fun getInterceptors(): List<Interceptor> = interceptors.toList()
}
