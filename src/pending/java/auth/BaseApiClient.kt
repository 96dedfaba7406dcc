package auth

import android.content.Context
import app.storage.ConfigurationStore
import com.fenveria.core.UtcDateTypeAdapter
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ServerErrorType
import com.fenveria.storage.model.FenveriaConfigurationEntity
import com.google.gson.GsonBuilder
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import network.NetworkModule
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Base of the signed-in API client (AuthorizedApiClient): the Retrofit instance on the configured
 * server, the response cache and the interceptors the client builds its OkHttpClient from.
 */
abstract class BaseApiClient(context: Context) {

    private val cacheDir: File = context.cacheDir

    abstract fun getClient(): OkHttpClient

    /** Adds the credentials of the client to a request. */
    abstract fun addAuthorization(requestBuilder: Request.Builder): Request.Builder

    /** The app and SDK the requests are made for, and the server's address. */
    fun appInfo(): FenveriaConfigurationEntity = ConfigurationStore.configuration

    private val retrofit: Retrofit by lazy {
        val gson = GsonBuilder().registerTypeAdapter(Date::class.java, UtcDateTypeAdapter()).create()
        Retrofit.Builder()
            .baseUrl(appInfo().fullUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getClient())
            .build()
    }

    fun retrofit(): Retrofit = retrofit

    /** 10 MB under the app's cache directory. */
    fun createCache(): Cache = Cache(cacheDir, 10L * 1024 * 1024)

    /** Adds the client's credentials to every request. */
    fun createRequestInterceptor(): Interceptor = Interceptor { chain ->
        chain.proceed(addAuthorization(chain.request().newBuilder()).build())
    }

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
        val response = chain.proceed(chain.request())
        when (response.code()) {
            500 -> throw FenveriaSdkException(ServerErrorType.INTERNAL_SERVER_ERROR)
            327 -> throw FenveriaSdkException(ServerErrorType.TOO_MANY_REQUESTS)
        }
        response
    }

    /** A request that did not reach the server is sent again, up to the configured count. */
    fun createRetryInterceptor(): Interceptor = Interceptor { chain ->
        var attempt = 0
        while (true) {
            try {
                return@Interceptor chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= NetworkModule.clientConfig().retryCount || chain.call().isCanceled) throw e
            }
        }
        @Suppress("UNREACHABLE_CODE")
        throw IllegalStateException()
    }

    protected fun notifyTokenRefreshed() {
        EventBus.post2(FenveriaEvent(EventLevel.LOG, "Token refreshed"))
    }

    /** Cancels every queued and running call of the client. */
    fun close() {
        getClient().dispatcher().cancelAll()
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
