/*
 * When AppConfig enables step tracking, checks the running services for StepTrackerService. If the
 * service is absent, it is started through startExport. Each subscription performs this check
 * once.
 */
package app.sync2

import android.app.ActivityManager
import android.content.Context
import app.resources.AppConfig
import com.ralnoto.tracker.legacy.track.StepTrackerService
import io.reactivex.Observable

class StepTrackerRestarter(private val context: Context) : SyncTask<Unit> {

    @SuppressWarnings("deprecation")
    private fun isServiceRunning(): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Lists at most 127 running services, so a tracker beyond that count reads as stopped and
        // is started again.
        for (service in manager.getRunningServices(Byte.MAX_VALUE.toInt())) {
            if (StepTrackerService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    private fun startTrackerIfNeeded() {
        if (AppConfig.isStepTrackingEnabled()) {
            if (isServiceStopped()) {
                StepTrackerService.startExport(context)
            }
        }
    }

    private fun isServiceStopped(): Boolean {
        return !isServiceRunning()
    }

    override fun toObservable(): Observable<Unit> = Observable.fromCallable(this::startTrackerIfNeeded)
}
