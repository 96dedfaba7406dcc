/*
 * Two resource error kinds, neither with a code, named through ErrorType.
 */
package com.fenveria.core.error

enum class ResourceErrorType : ErrorType {
    NOT_FOUND,
    NOT_ALLOWED;

    override fun getName(): String {
        return this.name
    }
}
