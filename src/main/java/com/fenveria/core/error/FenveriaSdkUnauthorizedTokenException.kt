/*
 * Plain exception with no message, cause or error type attached.
 */
package com.fenveria.core.error

class FenveriaSdkUnauthorizedTokenException(
) : Exception()
