/*
 * Holds the mutable, process-wide token that AuthInterceptor reads on each request.
 */
package app.net.links

object TokenHolder {
    var token: String? = null

}
