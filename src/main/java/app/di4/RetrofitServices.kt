package app.di4

import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import kotlin.reflect.KClass
import network2.AdapterOptions
import network2.RetrofitProvider

/**
 * A class for providing retrofit services.
 */
class RetrofitServices {
    companion object {

        /**
         * Map to store service instances with their corresponding ServiceKey
         */
        private val services = mutableMapOf<ServiceKey, Any>()

        // Adapter options used for these services when no options are passed
        private val defaultAdapterOptions = mapOf<KClass<*>, AdapterOptions>(
            RootRetrofitService::class to AdapterOptions(
                tokenRefreshIfTokenExpiresInSeconds = -1
            ),
            CatalogRetrofitService::class to AdapterOptions(
                tokenRefreshIfTokenExpiresInSeconds = 60 * 60
            )
        )

        /**
         * Clear all services from the cache, effectively forcing new service instances to be created on subsequent requests.
         */
        @Synchronized
        fun clearServices() {
            // Instances that callers already hold stay in use. Only later get calls build new
            // ones.
            services.clear()
        }
    }

    /**
     * Get or create a service instance of the specified type with the given adapter options.
     *
     * @param kClass The service interface to create.
     * @param adapterOptions The adapter options to be used when creating the service instance.
     * @return The service instance of type T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(kClass: KClass<T>, adapterOptions: AdapterOptions? = null): T = synchronized(Companion) {
        // Explicit options win over the per-class defaults, and classes without a default get
        // AdapterOptions(). RootRetrofitService defaults to a refresh threshold of -1 and
        // CatalogRetrofitService to 60 * 60 = 3600 seconds.
        val options = adapterOptions ?: defaultAdapterOptions[kClass] ?: AdapterOptions()
        // The key pairs the class with the options, so one interface asked for with two different
        // options yields two separate cached instances.
        val key = ServiceKey(kClass, options)
        // Under the companion's lock, the lock of clearServices: a service built from a Retrofit
        // of before a sign-in is stored before the sign-in's clear, never after it.
        var service = services[key]
        if (service == null) {
            // A service is built only on a cache miss. Later calls with an equal key return the
            // same instance until clearServices runs.
            service = RetrofitProvider.getRetrofit(options).create(kClass.java)
            services[key] = service
        }
        // The cast holds because each key's class is the one passed to create, so a stored value
        // always has the type asked for.
        service as T
    }

    /**
     * A data class used to store the combination of AdapterOptions and its KClass<*> as a key in the services map.
     * It ensures that each service instance is uniquely identified by its type and adapter options.
     *
     * @property adapterOptions The adapter options used in service creation.
     */
    /** The name most callers use for get. */
    fun <T : Any> getOrCreateService(kClass: KClass<T>, adapterOptions: AdapterOptions? = null): T = get(kClass, adapterOptions)

    /** get with the service class as a type argument. */
    inline fun <reified T : Any> getService(): T = get(T::class)

    private data class ServiceKey(
        private val kClass: KClass<*>,
        private val adapterOptions: AdapterOptions
    )
}
