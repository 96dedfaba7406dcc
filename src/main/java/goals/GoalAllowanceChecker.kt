/*
 * Classifies goal allowance, trying local checks before asking the trackers repository. The
 * preference and both health connections are read when checkAllowance is called, not on
 * subscription, and any of them can short-circuit to Allowed. Only if none does is the tracker
 * list fetched and mapped on the computation scheduler, with the repository cancelled on dispose.
 */
package goals

import com.ralnoto.tracker.legacy.utils.Preferences
import app.health.HealthClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.connection.DeviceConnection
import app.tracker.TrackersRepository

class GoalAllowanceChecker(
    private val trackersRepository: TrackersRepository,
    private val preferencesManager: Preferences,
    private val shealthConnector: DeviceConnection,
    private val huaweiHealthConnector: HealthClient
) {

    sealed class GoalAllowanceResult {
        object Allowed : GoalAllowanceResult()
        object RequiresStepTracking : GoalAllowanceResult()
        object NotAllowed : GoalAllowanceResult()
    }

    fun checkAllowance(allowStepTracking: Boolean): Single<GoalAllowanceResult> {
        if (allowStepTracking && preferencesManager.automaticStepCounterMode) {
            return Single.just(GoalAllowanceResult.Allowed)
        }

        if (shealthConnector.isConnected() || huaweiHealthConnector.isConnected()) {
            return Single.just(GoalAllowanceResult.Allowed)
        }

        return trackersRepository
            .trackers()
            .observeOn(Schedulers.computation())
            .map { domainModelCollection ->
                when {
                    // Any tracker gives Allowed; with none, the flag picks the result. For
                    // example: auto mode off, no connections, empty list and flag true give
                    // RequiresStepTracking.
                    domainModelCollection.items.isNotEmpty() -> GoalAllowanceResult.Allowed
                    allowStepTracking -> GoalAllowanceResult.RequiresStepTracking
                    else -> GoalAllowanceResult.NotAllowed
                }
            }
            .doOnDispose { trackersRepository.cancel() }
    }

}
