/*
 * Asks the authorized client for a headers interceptor built from the given extra headers.
 */
package app.provider

import okhttp3.Interceptor

internal class InterceptorProvider: ApiServiceHolder() {

    fun createInterceptor(extraHeaders: Map<String, String>): Interceptor =
            getMainApi().createHeadersInterceptor(extraHeaders)
}
