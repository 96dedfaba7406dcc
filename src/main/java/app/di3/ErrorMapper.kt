/*
 * Converts any Throwable into a FenveriaSdkException, choosing an auth or server error type by
 * matching an HTTP status code against each enum constant's code.
 */
package app.di3

import com.fenveria.core.error.AuthErrorType
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ServerErrorType
import retrofit2.HttpException

object ErrorMapper {

    /**
     * Existing FenveriaSdkExceptions pass through unchanged; for an HttpException the first
     * AuthErrorType whose code equals the status wins, and anything unmatched becomes UNKNOWN.
     */
    fun toAuthError(cause: Throwable): FenveriaSdkException {
        if (cause is FenveriaSdkException) {
            return cause
        }

        if (cause is HttpException) {
            AuthErrorType.values().forEach {
                if (cause.code() == it.code?.toInt()) {
                    return FenveriaSdkException(it, cause)
                }
            }
        }

        return FenveriaSdkException(AuthErrorType.UNKNOWN, cause)
    }

    /**
     * Same rules as toAuthError, but matched against ServerErrorType.
     */
    fun toServerError(cause: Throwable): FenveriaSdkException {
        if (cause is FenveriaSdkException) {
            return cause
        }

        if (cause is HttpException) {
            ServerErrorType.values().forEach {
                if (cause.code() == it.code?.toInt()) {
                    return FenveriaSdkException(it, cause)
                }
            }
        }

        return FenveriaSdkException(ServerErrorType.UNKNOWN, cause)
    }
}
