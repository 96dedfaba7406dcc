package auth

import android.content.Context
import android.util.Base64
import com.fenveria.network.service.AuthService
import com.facebook.stetho.okhttp3.StethoInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request

open class BasicAuthApiClient(context: Context) : ApiClient(context) {

  /**
   * Application interceptors run in the order added: auth, HTTP logging, event logging, then the
   * connectivity check. The network interceptor runs only when a request actually goes to the
   * network.
   */
  private val httpClient: OkHttpClient =
    OkHttpClient.Builder()
      .addInterceptor(createAuthInterceptor()) // Adds authentication headers
      .addInterceptor(createHttpLoggingInterceptor())
      .addNetworkInterceptor(StethoInterceptor()) // Debug tool
      .addInterceptor(createNetworkLogInterceptor()) // Custom logging
      .addInterceptor(createConnectivityInterceptor()) // Checks internet availability
      .cache(cache) // Enables caching with a predefined cache instance
      .build() // Build the final OkHttpClient instance

  val authService: AuthService by lazy {
    retrofit.create(AuthService::class.java)
  }

  override fun createOkHttpClient() = httpClient

  /**
   * Sends "clientId:clientSecret" in Base64, e.g. "a:b" becomes "Basic YTpi"; NO_WRAP keeps line
   * breaks out of the header value.
   */
  override fun addAuthHeader(requestBuilder: Request.Builder): Request.Builder {
    val credentialsBytes =
      "${configuration.clientId}:${configuration.clientSecret}".toByteArray()
    val encodedCredentials =
      String(Base64.encode(credentialsBytes, Base64.NO_WRAP)) // Encode credentials in Base64

    requestBuilder.addHeader("Authorization", "Basic $encodedCredentials")
    return requestBuilder
  }
}
