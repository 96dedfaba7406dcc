package auth

import android.content.Context
import com.fenveria.storage.model.FenveriaConfigurationEntity
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import network.NetworkModule
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Base of the signed-in API client (AuthorizedApiClient): ApiClient's configured Retrofit, cache
 * and interceptors under the names that client builds itself from, and the interceptors only it
 * uses (timeouts, errors, retries).
 */
abstract class BaseApiClient(context: Context) : ApiClient(context) {

    abstract fun getClient(): OkHttpClient

    /** Adds the credentials of the client to a request. */
    abstract fun addAuthorization(requestBuilder: Request.Builder): Request.Builder

    override fun createOkHttpClient(): OkHttpClient = getClient()

    override fun addAuthHeader(builder: Request.Builder): Request.Builder = addAuthorization(builder)

    /** The app and SDK the requests are made for, and the server's address. */
    fun appInfo(): FenveriaConfigurationEntity = configuration

    fun retrofit(): Retrofit = retrofit

    fun createCache(): Cache = cache

    /** Adds the client's credentials to every request. */
    fun createRequestInterceptor(): Interceptor = createAuthInterceptor()

    /** Applies the configured timeouts to each call. */
    fun createTimeoutInterceptor(): Interceptor = Interceptor { chain ->
        val config = NetworkModule.clientConfig()
        chain.withConnectTimeout(config.connectTimeoutSeconds.toInt(), TimeUnit.SECONDS)
            .withReadTimeout(config.readTimeoutSeconds.toInt(), TimeUnit.SECONDS)
            .withWriteTimeout(config.writeTimeoutSeconds.toInt(), TimeUnit.SECONDS)
            .proceed(chain.request())
    }

    /** Server failures (500) and throttling (327) become SDK errors. */
    fun createErrorInterceptor(): Interceptor = Interceptor { chain ->
        chain.proceed(chain.request()).also { checkResponseErrors(it) }
    }

    /** A request that did not reach the server is sent again, up to the configured count. */
    fun createRetryInterceptor(): Interceptor = Interceptor { chain ->
        var attempt = 0
        var response: okhttp3.Response? = null
        while (response == null) {
            try {
                response = chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= NetworkModule.clientConfig().retryCount || chain.call().isCanceled) throw e
            }
        }
        response
    }

    protected fun notifyTokenRefreshed() {
        EventBus.post(FenveriaEvent(EventLevel.LOG, "Token refreshed"))
    }

    /** Timeouts and the app's registered interceptors from the configuration. */
    protected fun OkHttpClient.Builder.configureBuilder(config: NetworkModule.ClientConfig): OkHttpClient.Builder {
        connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
        readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
        writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS)
        config.interceptors.forEach { addInterceptor(it) }
        return this
    }
}
