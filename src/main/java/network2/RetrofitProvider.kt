/*
 * Builds and caches one Retrofit per distinct AdapterOptions value. Each client is derived through
 * newBuilder from one lazily built OkHttpClient, then gets the options' timeouts, the interceptors
 * and authenticator from okHttpComponents, the debug interceptors and the optional cache.
 * configure should run before the first getRetrofit, since its values only reach instances built
 * afterwards. Clearing runs through the callbacks registered in configure or through
 * setComponents, and both lock RetrofitServices before this object.
 */
package network2

import app.auth.token.AuthInterceptors
import app.di4.RetrofitServices
import app.net.links.CacheControlInterceptor
import app.net.links.LegacyCallAdapterFactory
import app.net.links.NetworkClients
import com.ralnoto.tracker.legacy.utils.AppLog
import deeplinking.DeeplinkingLauncher
import network.HeaderInterceptorProvider
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitProvider {
    /**
     * Keyed by the data class equals and hashCode, so options with identical fields share one
     * Retrofit.
     */
    private val retrofitByOptions = hashMapOf<AdapterOptions, Retrofit>()
    private var okHttpComponents: AuthInterceptors = HeaderInterceptorProvider()
    private var cache: Cache? = null
    private var debugModeInterceptors: List<Interceptor> = listOf()
    private var disablePostRequestInterceptors: List<Interceptor> = listOf()
    /**
     * Built once, on first use, with the interceptors configure stored; nothing resets it, so
     * later configure calls leave its interceptors unchanged.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Legacy calls are overridden only while nobody is signed in (no account), not while a signed-in
     * account's token is being renewed.
     */
    private var featureFlag: () -> Boolean = ConfigPresenceCheck

    private fun cancelPendingRequests() {
        try {
            // A throwable from cancelling is logged, not rethrown.
            okHttpClient?.dispatcher()?.cancelAll()
        } catch (throwable: Throwable) {
            AppLog.logException(throwable)
        }
    }

    private fun buildHeaders(synchronous: Boolean?, interactive: Boolean?, contentType: String?): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        synchronous?.let { headers["X-fenveria-Synchronous"] = "$it" }
        // Null counts as interactive; only an explicit false yields non-interactive.
        if (interactive != null && !interactive) {
            headers["X-fenveria-Request"] = "non-interactive"
        } else {
            headers["X-fenveria-Request"] = "interactive"
        }
        contentType?.let { headers["Content-Type"] = "$it" }
        return headers
    }

    private fun newClientBuilder(): OkHttpClient.Builder {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder().also {
                disablePostRequestInterceptors.forEach(it::addInterceptor)
            }.build()
        }
        // newBuilder shares the base client's dispatcher and connection pool, so cancelling on the
        // base client also stops calls from every derived client.
        return okHttpClient!!.newBuilder()
    }

    /** Takes the services' lock before this one's, in the order RetrofitServices.get takes them. */
    private fun clearCaches() = synchronized(RetrofitServices) {
        // Cached Retrofits are dropped while both locks are held, then the services, so no service
        // is rebuilt in between.
        synchronized(this) { retrofitByOptions.clear() }
        RetrofitServices.clearServices()
    }

    private fun cancelAllRequests() {
        cancelPendingRequests()
    }

    private object ConfigPresenceCheck : () -> Boolean {
        override fun invoke(): Boolean {
            return DeeplinkingLauncher.isReady()
        }
    }

    /**
     * Uses the object's monitor, the same one clearCaches and setComponents take, which guards the
     * map and the lazy client.
     */
    @Synchronized
    fun getRetrofit(options: AdapterOptions): Retrofit {
        return retrofitByOptions[options] ?: run {
            val headers = buildHeaders(options.synchronous, options.interactive, options.contentType)
            val clientBuilder = newClientBuilder()
                .connectTimeout(options.connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(options.readTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(options.writeTimeoutMs, TimeUnit.MILLISECONDS)
                .addInterceptor(okHttpComponents.createTokenInterceptor())
                .addInterceptor(okHttpComponents.createRefreshInterceptor())
                .addInterceptor(okHttpComponents.createHeaderInterceptor(headers))
                .authenticator(okHttpComponents.createAuthenticator())

            debugModeInterceptors.forEach { clientBuilder.addInterceptor(it) }
            // Without a cache from configure, cacheMaxAgeSeconds has no effect.
            cache?.let {
                clientBuilder.cache(it)
                // -1 keeps the cache but adds no network interceptor; the default 1 adds
                // CacheControlInterceptor with the text 1.
                if (options.cacheMaxAgeSeconds != -1L) {
                    clientBuilder.addNetworkInterceptor(CacheControlInterceptor(options.cacheMaxAgeSeconds.toString()))
                }
            }

            // The sign-in check runs once per cached Retrofit, so its result is fixed until caches
            // are cleared.
            val overrideLegacyCalls = featureFlag.invoke().not()

            // The legacy factory is registered before the RxJava2 one, so Retrofit asks it first
            // for each call's return type.
            Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(overrideLegacyCalls))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .also { retrofitByOptions[options] = it }
        }
    }

    fun configure(legacyCompat: NetworkClients.RequestConfig) {
        legacyCompat.setOnClear(this::clearCaches)
        legacyCompat.setOnReset(this::cancelAllRequests)
        cache = legacyCompat.cache
        debugModeInterceptors = legacyCompat.interceptors
        // These reach the shared client only if it has not been built yet.
        disablePostRequestInterceptors = legacyCompat.createInterceptors()
    }

    fun setComponents(okHttpComponents: AuthInterceptors) {
        // Lock order matches clearCaches; emptying the cache makes the next getRetrofit use the
        // new interceptors and authenticator.
        synchronized(RetrofitServices) {
            synchronized(this) {
                this.okHttpComponents = okHttpComponents
                retrofitByOptions.clear()
            }
            RetrofitServices.clearServices()
        }
    }
}
