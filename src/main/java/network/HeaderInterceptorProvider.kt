/*
 * Builds OkHttp interceptors for the AuthInterceptors contract: a header interceptor configured
 * from a map of header names, and new token-renew, refresh and authenticator objects created on
 * every call.
 */
package network

import app.auth.token.AuthInterceptors
import app.net.links.AuthInterceptor
import app.net.links.HeaderInterceptor
import app.net.links.TokenAuthenticator
import app.net.links.TokenRenewInterceptor
import okhttp3.Interceptor

class HeaderInterceptorProvider : AuthInterceptors {
  override fun createHeaderInterceptor(headers: Map<String, String>): Interceptor {
    val builder = HeaderInterceptor.Builder()
    if (headers.containsKey("X-fenveria-Request")) {
      // A key present with a null value falls back to interactive = true; any string other than
      // "interactive" or "true" yields false.
      builder.interactive(
        headers["X-fenveria-Request"]?.let { it == "interactive" || it.toBoolean() } ?: true
      )
    }
    // Each header is forwarded only when its key is in the map; a key mapped to null still passes
    // containsKey, so null reaches synchronous and contentType as is.
    if (headers.containsKey("X-fenveria-Synchronous")) {
      builder.synchronous(headers["X-fenveria-Synchronous"])
    }
    if (headers.containsKey("Content-Type")) {
      builder.contentType(headers["Content-Type"])
    }

    return builder.build()
  }

  override fun createTokenInterceptor(): TokenRenewInterceptor = TokenRenewInterceptor()
  override fun createRefreshInterceptor(): AuthInterceptor = AuthInterceptor()
  override fun createAuthenticator(): TokenAuthenticator = TokenAuthenticator()
}
