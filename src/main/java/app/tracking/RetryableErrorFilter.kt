/*
 * Decides which failures count as retryable: a FenveriaSdkException with a no-internet,
 * too-many-requests or internal-server-error type passes, and any other throwable has a null type
 * and fails. finishWorkout uses it to complete instead of failing, which keeps the local workout.
 */
package app.tracking

import com.fenveria.core.error.BaseErrorType
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ServerErrorType
import io.reactivex.functions.Predicate

internal object RetryableErrorFilter : Predicate<Throwable> {
    override fun test(it: Throwable): Boolean {
        val errorType = (it as? FenveriaSdkException)?.errorType
        return errorType == BaseErrorType.NO_INTERNET_CONNECTION ||
                errorType == ServerErrorType.TOO_MANY_REQUESTS ||
                errorType == ServerErrorType.INTERNAL_SERVER_ERROR
    }
}
