/*
 * Two general error kinds with no code, named through ErrorType.
 */
package com.fenveria.core.error

enum class BaseErrorType : ErrorType {
    NO_INTERNET_CONNECTION,
    UNKNOWN;
    override fun getName(): String {
        return this.name
    }
}
