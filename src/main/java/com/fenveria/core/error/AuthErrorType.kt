/*
 * Authentication failure kinds, usable as an ErrorType; only the first three entries carry a
 * numeric code.
 */
package com.fenveria.core.error

enum class AuthErrorType(
    val code: Int? = null
) : ErrorType {

    WRONG_USER_NAME_OR_PASSWORD(
        code = 400
    ),
    UNAUTHORIZED(
        code = 401
    ),
    ACCOUNT_TEMPORARILY_LOCKED(
        code = 403
    ),
    /**
     * This entry and the two after it keep the default null code.
     */
    TOKEN_EXPIRED,
    TOKEN_NOT_FOUND,
    UNKNOWN;

    override fun getName(): String {
        return this.name
    }
}
