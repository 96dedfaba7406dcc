/*
 * Process-wide mutable list of OkHttp interceptors, empty until something assigns it.
 */
package app.di3

import okhttp3.Interceptor

object InterceptorHolder {

    var interceptors: List<Interceptor> = emptyList()

}
