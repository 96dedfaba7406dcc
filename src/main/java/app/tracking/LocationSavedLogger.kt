/*
 * Completion callback for a stored location that writes an error-level logcat line and posts a LOG
 * event.
 */
package app.tracking

import android.util.Log
import events.EventBus
import events.EventLevel
import events.FenveriaEvent

internal object LocationSavedLogger : () -> Unit {

    override fun invoke() {
        Log.e("LOCATION", "location saved")
        EventBus.post(FenveriaEvent(EventLevel.LOG,
                "location saved"))
    }
}
