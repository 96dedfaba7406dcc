package com.fenveria.core.error

/**
 * Common interface for all error types.
 */
interface ErrorType {
    /**
     * Enum implementations return the constant name, so it stays stable only while constants keep
     * their names.
     */
    fun getName() : String
}
