/*
 * Turns steps counted since the last export into a background workout, then triggers a workout
 * sync. The step delta must lie strictly between the configured minimum and maximum. The start
 * time comes from the last export time and the end time from the stored steps end timestamp. Both
 * may be adjusted so the span allows at most three steps per second. Any exception is logged and
 * swallowed, so the Observable still emits.
 */
package app.sync2

import app.resources.MainApplication
import app.workout.WorkoutManager
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import config.ConfigValues
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date

class StepExportTask(private val forceExport: Boolean) : SyncTask<Unit>{

    private fun exportSteps(force: Boolean) {
        try {
            val newTotal = MainApplication.getInstance().settings.getStepsCount()
            val lastTotal = MainApplication.getInstance().settings.getLastExportedSteps()
            val newValues = newTotal - lastTotal
            // Example: a stored total of 5300 and 5000 last exported give 300 new steps, which are
            // exported only if min < 300 < max.
            if (newValues > ConfigValues.getInstance().getMinExportSteps() && newValues < ConfigValues.getInstance()
                    .getMaxExportSteps()
            ) {
                // A stored export time of 0 blocks the export entirely.
                val lastExport = MainApplication.getInstance().settings.getLastExportTime()
                val dt = System.currentTimeMillis() - lastExport
                // don't export if the last export was short before.
                if (lastExport > 0 && (dt > MIN_EXPORT_INTERVAL_MS || !force)
                ) {
                    val lastExportTime = MainApplication.getInstance().settings.getStepsEndTimestamp()
                    // clampStart may move the start to just after the end of the last export's
                    // day, if the steps still fit before the end timestamp.
                    val times = clampStart(newValues, lastExport, lastExportTime)
                    val startDate = Date(times)
                    val timeDiff = lastExportTime - times
                    var endTime = lastExportTime
                    // If the span is too short for the step count, the end becomes the end of the
                    // start's day, capped at now. Example: 900 steps need 300 s, so a 120 s span
                    // gets extended.
                    if (!isReasonableTimespan(newValues, timeDiff)) {
                        AppLog.logTrace("!isReasonableTimespan");
                        endTime = Math.min(
                            endOfDay(times), System.currentTimeMillis()
                        )
                    }
                    val endDate = Date(endTime)
                    // Only the trace log is guarded here, so a logging failure does not stop the
                    // export.
                    try {
                        AppLog.logTrace(
                            "exportSteps: " + newValues + " " + startDate + "-"
                                    + endDate + "ms values" + times + "-"
                                    + endTime
                        );
                    } catch (e: Throwable) {
                        AppLog.logException(e)
                    }
                    // Settings are written before saving. If saveBackgroundWorkout throws, these
                    // steps still count as exported.
                    MainApplication.getInstance().settings.setLastExportTime(System.currentTimeMillis())
                    MainApplication.getInstance().settings.setLastExportedSteps(newTotal)
                    WorkoutManager.saveBackgroundWorkout(
                        newValues, startDate,
                        endDate
                    )
                    WorkoutManager.syncWorkouts(false)
                }
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    private fun endOfDay(timeMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis

        return DateUtils2.toEndOfDay(calendar).time
    }

    /**
     * Integer division drops partial seconds. Example: 10 steps need ceil(10/3) = 4 s. A span of
     * 3999 ms gives 3 s and fails, while 4000 ms passes. Zero steps need 0 s.
     */
    private fun isReasonableTimespan(steps: Int, dtMs: Long): Boolean {
        // running speed - at most 3 steps per second
        val minimalTimespanInS = Math.ceil(steps / 3.0).toLong()
        val dtSec = dtMs / 1000
        return dtSec >= minimalTimespanInS
    }

    /**
     * Returns the millisecond after toEndOfDay of lastExportTime when end is later than that and
     * the remaining span passes isReasonableTimespan. Otherwise it returns lastExportTime
     * unchanged.
     */
    private fun clampStart(steps: Int, lastExportTime: Long, end: Long): Long {
        val dayEnd = endOfDay(lastExportTime)
        if (dayEnd < end) {
            val potentialDate = dayEnd + 1
            if (isReasonableTimespan(steps, end - potentialDate)) {
                return potentialDate
            }
        }

        return lastExportTime
    }

    companion object {
        private const val MIN_EXPORT_INTERVAL_MS = 300000L
    }

    private fun runExport() {
        exportSteps(forceExport)
    }

    override fun toObservable(): Observable<Unit> = Observable.fromCallable (this::runExport)

}
