/*
 * Sends a Bearer access token instead of Basic client credentials, reusing the parent's client and
 * interceptor chain.
 */
package auth

import android.content.Context
import okhttp3.Request

class BearerAuthApiClient(context: Context) : BasicAuthApiClient(context) {

  var clientAccessToken: String? = null

  /**
   * Throws IllegalStateException while clientAccessToken is null, so it must be set before any
   * request.
   */
  override fun addAuthHeader(requestBuilder: Request.Builder): Request.Builder {
    requestBuilder.addHeader(
      "Authorization",
      "Bearer ${checkNotNull(clientAccessToken) { "clientAccessToken should be provided" }}"
    )
    return requestBuilder
  }
}
