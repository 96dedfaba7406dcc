/*
 * Maps each coach count from the coach repository onto the coach drawer counter, posts that
 * counter on the EventBus, and passes the count downstream with null turned into zero.
 */
package app.sync2

import app.challenge.CoachRepository
import com.ralnoto.tracker.legacy.model.drawercountersmodel.DrawerCounters
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import de.greenrobot.event.EventBus

/**
 * task to sync coach counts
 */
class CoachCounterTask : SyncTask<Int?> {

    /**
     * create sync task
     */
    override fun toObservable(): Observable<Int?> {
        val counter = DrawerCounters.COACH_ITEM_COUNTER
        return CoachRepository.getInstance().coachCounts.
            map { input ->
                try {
                    // Only a NullPointerException is caught, and it clears the counter; the
                    // finally block posts the counter whether or not the assignment fails.
                    counter.drawerCounterValue = input.count
                } catch (exception: NullPointerException) {
                    counter.drawerCounterValue = null //Show no count if any error
                    AppLog.logException(exception)
                } finally {
                    EventBus.getDefault().post(counter)
                }
                input.count ?: 0
            }
    }
}
