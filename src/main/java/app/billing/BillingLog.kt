/*
 * Offers one logging entry point whose body ignores all its arguments, so calls produce no output.
 */
package app.billing

object BillingLog {

    fun logMessage(tag: String? = null, message: String? = null, ex: Throwable? = null) {
        // Logging is disabled
    }
}
