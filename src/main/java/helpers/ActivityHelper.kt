package helpers

import android.app.Activity

/**
 * Activity helpers for session clicks.
 */
object ActivityHelper {

    /**
     * Runs [block] once the activity's window has handled what is already queued on it (layout,
     * pending input), so the block may run later than the call.
     */
    fun runWhenReady(activity: Activity, block: () -> Unit) {
        activity.window.decorView.post { block() }
    }
}
