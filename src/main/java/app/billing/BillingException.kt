/*
 * An unchecked billing error with a numeric code, which defaults to -99 when none is given.
 */
package app.billing

class BillingException(message: String, val code: Int = -99, cause: Throwable? = null): RuntimeException(message, cause) {

    companion object
}
