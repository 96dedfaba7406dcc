/*
 * Open exception pairing an ErrorType with an optional cause handed to Exception.
 */
package com.fenveria.core.error

open class FenveriaSdkException(
    val errorType: ErrorType,
    override val cause: Throwable? = null
) : java.lang.Exception(cause)
