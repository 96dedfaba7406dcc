/*
 * Server failure kinds, usable as an ErrorType; every entry except UNKNOWN carries a numeric code.
 */
package com.fenveria.core.error

enum class ServerErrorType(
    val code: Int? = null
) : ErrorType {

    TOO_MANY_REQUESTS(
        code = 327
    ),
    /**
     * AuthErrorType also uses code 400, so a code alone does not tell which enum it came from.
     */
    MALFORMED_REQUEST(
        code = 400
    ),
    REQUEST_NOT_ALLOWED(
        code = 405
    ),
    ITEM_ALREADY_EXISTS(
        code = 409
    ),
    INTERNAL_SERVER_ERROR(
        code = 500
    ),
    SERVER_UNAVAILABLE(
        code = 503
    ),
    UNKNOWN;

    override fun getName(): String {
        return this.name
    }
}
