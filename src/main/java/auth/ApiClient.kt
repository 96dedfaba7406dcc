/*
 * Builds the shared HTTP stack for the SDK's services. A subclass supplies the OkHttp client and
 * the auth header, and a lazily built Retrofit creates the service proxies on first use. That
 * Retrofit uses Gson with UTC dates and RxJava2 call adapters. The interceptor factories here are
 * meant to be chained into the subclass's client: the auth one defers to addAuthHeader, the
 * connectivity one stops calls while offline, and the log one posts request and response details
 * to EventBus. Status 500 and 327 become FenveriaSdkException inside the log interceptor, so
 * callers see them only when that interceptor is in the chain.
 */
package auth

import android.content.Context
import android.net.ConnectivityManager
import app.storage.ConfigurationStore
import com.fenveria.core.UtcDateTypeAdapter
import com.fenveria.core.error.BaseErrorType
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ServerErrorType
import com.fenveria.network.service.CustomAPICallService
import com.fenveria.network.service.RootService
import com.fenveria.storage.model.FenveriaConfigurationEntity
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import java.io.IOException
import java.util.Date
import okhttp3.Cache
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

//**--------------------------------------------------------------------------------------------**
//** House of interceptors
//**--------------------------------------------------------------------------------------------**
abstract class ApiClient(context: Context) {
  /**
   * Reference taken once at construction; the base URL and credentials are read from it later,
   * when retrofit and the auth headers are built.
   */
  protected val configuration: FenveriaConfigurationEntity = ConfigurationStore.configuration
  /**
   * Built on first use of a service, which is also when createOkHttpClient is first called, so
   * subclass fields it returns are already initialized by then.
   */
  protected val retrofit: Retrofit by lazy {
    createRetrofit(createOkHttpClient())
  }

  // Service definitions
  val rootService: RootService by lazy { retrofit.create(RootService::class.java) }
  val customService: CustomAPICallService by lazy { retrofit.create(CustomAPICallService::class.java) }

  // Cache implementation
  private var cacheSize = (10 * 1024 * 1024).toLong()  // 10MB cache size
  /**
   * Lazy, so the cache directory is touched only when a client or clearCache first needs it;
   * cacheSize is 10 * 1024 * 1024 = 10,485,760 bytes.
   */
  protected val cache: Cache by lazy { Cache(context.cacheDir, cacheSize) }

  // Connectivity-related
  private val connectivityManager: ConnectivityManager by lazy {
    // Looked up on the first connectivity check only.
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }

  /**
   * Called once by retrofit and again by close; close cancels calls only on the client this
   * returns.
   */
  protected abstract fun createOkHttpClient(): OkHttpClient
  abstract fun addAuthHeader(builder: Request.Builder): Request.Builder // Overridable auth logic

  /**
   * Evicts every entry, creating the lazy cache first if it was not used yet.
   */
  fun clearCache() = cache.evictAll()

  /** Cancels every queued and running call of this client (ApiServiceHolder.closeServices). */
  fun close() = createOkHttpClient().dispatcher().cancelAll()

  /** Builds the Retrofit instance for the configured base URL */
  private fun createRetrofit(client: OkHttpClient): Retrofit {
    // Gson uses UtcDateTypeAdapter for every Date field it reads or writes.
    val gson = GsonBuilder().registerTypeAdapter(Date::class.java, UtcDateTypeAdapter()).create()
    return Retrofit.Builder()
      .baseUrl(configuration.fullUrl)
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .client(client)
      .build()
  }

  /** Interceptor to add authorization headers */
  fun createAuthInterceptor(): Interceptor {
    // Rebuilds the request with its own method and body, then lets the subclass add the
    // Authorization header before passing it down the chain.
    return Interceptor { chain ->
      val request = chain.request().let { it.newBuilder().method(it.method(), it.body()) }
      val modifiedRequest = addAuthHeader(request).build() // Allow customization
      chain.proceed(modifiedRequest)
    }
  }

  /**
   * Adds interceptors in list order; OkHttp runs application interceptors in the order they were
   * added, so the list order is the call order.
   */
  protected fun OkHttpClient.Builder.addInterceptors(interceptors: List<Interceptor>): OkHttpClient.Builder {
    for (interceptor in interceptors) {
      addInterceptor(interceptor)
    }
    return this
  }

  /** Interceptor posting request and response details to the event bus */
  fun createNetworkLogInterceptor(): Interceptor = Interceptor { chain ->
    val request = chain.request()
    // Logs the URL, then the headers with Authorization redacted, then the body only when one
    // exists (a GET has none).
    EventBus.post(FenveriaEvent(EventLevel.NETWORK, request.url().toString()))
    EventBus.post(FenveriaEvent(EventLevel.NETWORK, "Headers:\n${headersToString(request.headers())}"))
    if (request.body() != null)
      EventBus.post(FenveriaEvent(EventLevel.NETWORK, "Body:\n${formatRequestBody(request)}"))

    // Errors are checked before any response logging, so a 500 or 327 closes the response and
    // throws without posting response lines.
    val response = chain.proceed(request)
    checkResponseErrors(response)

    // networkResponse is null when OkHttp served the response from cache without touching the
    // network.
    EventBus.post(FenveriaEvent(EventLevel.NETWORK, when (response.networkResponse()) {
      null -> "Cached Response"
      else -> "Not Cached Response"
    }))

    EventBus.post(FenveriaEvent(EventLevel.NETWORK, "$response"))

    val contentType = response.body()?.contentType()
    // Reading the body consumes it; an absent body becomes an empty string and is not logged.
    val responseBodyString = response.body()?.string() ?: ""
    if (responseBodyString.isNotEmpty())
      EventBus.post(FenveriaEvent(EventLevel.NETWORK, toPrettyJson(responseBodyString)))

    // Rebuilds the response from the buffered text and the original content type, so Retrofit can
    // still read it; the whole body is held in memory.
    response.newBuilder().body(ResponseBody.create(contentType, responseBodyString)).build()
  }

  /** Interceptor to log HTTP communication details */
  fun createHttpLoggingInterceptor(): Interceptor {
    return HttpLoggingInterceptor().apply {
      // getLogLevel returns NONE, so this interceptor writes nothing.
      level = getLogLevel()
    }
  }

  /** Interceptor to check if a network is available */
  fun createConnectivityInterceptor(): Interceptor {
    return Interceptor { chain ->
      if (!isConnected()) {
        // Posts an error event and throws before proceeding, so no request is sent while offline.
        EventBus.post(FenveriaEvent(EventLevel.ERROR, "No internet connection available"))
        throw FenveriaSdkException(BaseErrorType.NO_INTERNET_CONNECTION)
      }
      val modifiedRequest = chain.request().newBuilder().build()
      chain.proceed(modifiedRequest)
    }
  }

  /** Check if device is connected to the internet */
  private fun isConnected(): Boolean {
    val activeNetwork = connectivityManager.activeNetworkInfo
    // A null activeNetworkInfo counts as offline.
    return activeNetwork?.isConnected == true
  }

  /** Log level of the HTTP logging interceptor */
  private fun getLogLevel(): HttpLoggingInterceptor.Level {
    return HttpLoggingInterceptor.Level.NONE
  }

  /** Convert headers to a readable string format, hiding credentials */
  private fun headersToString(headers: Headers): String {
    // Each header name gets one line with its values joined by spaces, e.g. Accept ->
    // application/json; an Authorization value in any letter case shows as <redacted>.
    return headers.toMultimap().entries.joinToString("\n") { (name, values) ->
      val shown = if (name.equals("Authorization", ignoreCase = true)) "<redacted>" else values.joinToString(" ")
      "$name -> $shown"
    }
  }

  /** Validate response for common server errors */
  protected fun checkResponseErrors(response: Response) {
    // Only 500 and 327 throw; any other failed code, e.g. 404, passes through to the caller
    // unchanged.
    if (!response.isSuccessful) {
      when (response.code()) {
        500 -> {
          response.close()
          throw FenveriaSdkException(ServerErrorType.INTERNAL_SERVER_ERROR)
        }
        327 -> {
          response.close()
          throw FenveriaSdkException(ServerErrorType.TOO_MANY_REQUESTS)
        }
      }
    }
  }

  /** Convert JSON text to pretty-printed format */
  private fun toPrettyJson(json: String): String {
    val jp = JsonParser()
    return try {
      // Text that fails to parse as JSON is logged as it is.
      GsonBuilder().setPrettyPrinting().create().toJson(jp.parse(json))
    } catch (e: JsonParseException) {
      json
    }
  }

  /** Format request body for logging */
  private fun formatRequestBody(request: Request): String {
    return try {
      val copy = request.newBuilder().build()
      // Writes the body into a buffer and puts each &-separated pair on its own line, e.g. a=1&b=2
      // becomes a=1 and b=2 on two lines.
      val buffer = Buffer()
      copy.body()?.writeTo(buffer)
      return buffer.readUtf8().replace("&", "\n")
    } catch (e: IOException) {
      "Error while parsing request"
    }
  }

  companion object
}
