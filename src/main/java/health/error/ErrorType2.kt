/*
 * Error kinds for the health layer, implementing the core ErrorType interface.
 */
package health.error

import com.fenveria.core.error.ErrorType

enum class ErrorType2 : ErrorType {
    CONNECTION_ERROR,

    NOT_INSTALLED,
    OLD_VERSION,
    DISABLED,
    USER_AGREEMENT_NEEDED,

    PERMISSION_ERROR,

    DB_UNKNOWN_ERROR,
    DB_INVALID_DATA,
    DB_OUT_OF_SPACE,

    SYNC_IS_ALREADY_IN_PROGRESS,

    OLD_VERSION_PLATFORM,
    OLD_VERSION_SDK,
    PLATFORM_SIGNATURE_FAILURE,
    TIMEOUT,

    USER_PASSWORD_NEEDED,
    UNKNOWN;
    /**
     * Reports the constant's identifier, such as TIMEOUT, as the error name.
     */
    override fun getName(): String {
        return this.name
    }
}
