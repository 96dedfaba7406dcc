/*
 * Factory contract for OkHttp authentication, where each method builds one Authenticator or
 * Interceptor for a client.
 */
package app.auth.token

import okhttp3.Authenticator
import okhttp3.Interceptor

interface AuthInterceptors {

    fun createAuthenticator(): Authenticator

    fun createHeaderInterceptor(headers: Map<String, String>): Interceptor

    fun createRefreshInterceptor(): Interceptor

    fun createTokenInterceptor(): Interceptor
}
