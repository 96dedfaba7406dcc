package app.auth

import com.fenveria.core.error.AuthErrorType
import com.fenveria.core.error.BaseErrorType
import com.fenveria.core.error.FenveriaSdkException
import retrofit2.HttpException

object AuthErrorClassifier {

    /**
     * Converts any throwable to [FenveriaSdkException].
     *
     * If it already is a [FenveriaSdkException], returns as-is.
     * Otherwise wraps with [BaseErrorType.UNKNOWN].
     */
    fun toSdkException(error: Throwable): FenveriaSdkException {
        // An existing FenveriaSdkException is returned unchanged so its error type is kept;
        // anything else, including a null cause, becomes UNKNOWN.
        return error as? FenveriaSdkException ?: FenveriaSdkException(
            errorType = BaseErrorType.UNKNOWN,
            cause = error,
        )
    }

    /**
     * Returns true if the error represents an authentication failure.
     *
     * Strategy:
     * 1. Extract the HTTP status code from the throwable (direct or wrapped).
     * 2. Compare it against the codes of the auth-related [AuthErrorType] entries.
     */
    fun isAuthError(cause: Throwable): Boolean {
        // A throwable with no reachable HttpException yields -1, which is never treated as an auth
        // error.
        val statusCode = extractStatusCode(cause)
        return isAuthStatusCode(statusCode)
    }

    /**
     * Checks if the HTTP status code matches the code of
     * [AuthErrorType.WRONG_USER_NAME_OR_PASSWORD] or [AuthErrorType.UNAUTHORIZED].
     */
    private fun isAuthStatusCode(statusCode: Int): Boolean {
        // Check known auth error types
        return AuthErrorType.WRONG_USER_NAME_OR_PASSWORD.code == statusCode ||
            AuthErrorType.UNAUTHORIZED.code == statusCode
    }

    /**
     * Extracts the HTTP status code from the throwable.
     *
     * Handles:
     * - [HttpException] — code is available directly
     * - [FenveriaSdkException] — looks through to the cause for HttpException
     * - Everything else — returns -1 (no status code available)
     */
    private fun extractStatusCode(e: Throwable): Int {
        // Order matters little here, since the two type checks cannot both match the same
        // throwable.
        return when {
            e is HttpException -> e.code()
            // Only one level of wrapping is unwrapped; an HttpException nested deeper inside the
            // cause chain is not found and gives -1.
            e is FenveriaSdkException && e.cause is HttpException ->
                (e.cause as HttpException).code()
            else -> -1
        }
    }
}
