/*
 * Health FenveriaSdkException that may carry the SDK connection result behind the failure, so
 * callers can check and start its resolution.
 */
package health.error

import android.app.Activity
import com.fenveria.core.error.FenveriaSdkException
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult

class HealthException(errorType: ErrorType2, cause: Throwable? = null, private val healthResult: HealthConnectionErrorResult? = null) :
        FenveriaSdkException(errorType, cause){
    /**
     * False when no result is held, in which case resolveWithActivity does nothing.
     */
    fun isRecoverable(): Boolean = healthResult?.hasResolution() ?: false
    fun resolveWithActivity(activity: Activity){
        healthResult?.resolve(activity)
    }
}
