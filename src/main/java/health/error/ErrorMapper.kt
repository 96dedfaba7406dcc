/*
 * Turns health data SDK connection results, status results and arbitrary throwables into
 * HealthException, each tagged with an ErrorType2 chosen from a numeric code or the throwable's
 * type.
 */
package health.error

import com.samsung.android.sdk.healthdata.HealthResultHolder
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import java.io.IOException

object ErrorMapper {

    /**
     * A null result or an unlisted code gives CONNECTION_ERROR, while errorCode 9 gives
     * USER_AGREEMENT_NEEDED; the result is kept so the exception can later offer its resolution.
     */
    fun fromSdkResult(result: HealthConnectionErrorResult?): HealthException {
        // maps the SDK's connection error code to an error type
        val type: ErrorType2 = when (result?.errorCode) {
            2 -> ErrorType2.NOT_INSTALLED
            4 -> ErrorType2.OLD_VERSION
            6 -> ErrorType2.DISABLED
            9 -> ErrorType2.USER_AGREEMENT_NEEDED
            3 -> ErrorType2.OLD_VERSION_SDK
            4 -> ErrorType2.OLD_VERSION_PLATFORM
            8 -> ErrorType2.PLATFORM_SIGNATURE_FAILURE
            5 -> ErrorType2.TIMEOUT
            7 -> ErrorType2.USER_PASSWORD_NEEDED
            else -> ErrorType2.CONNECTION_ERROR
        }
        return HealthException(type, healthResult = result)
    }

    fun fromThrowable(error: Throwable): HealthException {
        // An existing HealthException is returned unchanged; anything else is wrapped as UNKNOWN
        // with the original as cause.
        return error as? HealthException ?: HealthException(ErrorType2.UNKNOWN, error)
    }

    /**
     * A null result or any other status gives DB_UNKNOWN_ERROR; each cause is a newly built
     * exception, not the result itself.
     */
    fun fromBaseResult(baseResult: HealthResultHolder.BaseResult?): HealthException {
        // maps the result's status code to a database error
        return when (baseResult?.status) {
            16 -> HealthException(ErrorType2.DB_OUT_OF_SPACE,
                                  IOException("Out of space exception"))
            8 -> HealthException(ErrorType2.DB_INVALID_DATA,
                                 IllegalArgumentException("Invalid data insertion error"))
            else -> HealthException(ErrorType2.DB_UNKNOWN_ERROR, Exception("Unknown error"))
        }
    }

}
