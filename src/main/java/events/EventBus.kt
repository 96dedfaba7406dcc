package events

import android.os.Handler
import android.os.Looper

object EventBus {
    private val errorEvents: MutableList<Listener> =
        ArrayList<Listener>()
    private val logEvents: MutableList<Listener> =
        ArrayList<Listener>()
    private val warningEvents: MutableList<Listener> =
        ArrayList<Listener>()

    private val networkEvents: MutableList<Listener> =
        ArrayList<Listener>()

    // Listeners registered for the event's level are notified on the main thread.
    fun post(event: FenveriaEvent) {
        // A new Handler is made per post; delivery is asynchronous, so listeners run after post
        // returns.
        Handler(Looper.getMainLooper()).post {
            // Only listeners in the list matching the event's level are called; a listener added
            // to one list never sees other levels.
            when (event.getLevel()) {
                EventLevel.ERROR -> for (listener in errorEvents) {
                    listener.onEvent(event)
                }
                EventLevel.WARNING -> for (listener in warningEvents) {
                    listener.onEvent(event)
                }
                EventLevel.LOG -> for (listener in logEvents) {
                    listener.onEvent(event)
                }
                EventLevel.NETWORK -> for (listener in networkEvents) {
                    listener.onEvent(event)
                }
            }
        }
    }

    interface Listener {
        fun onEvent(event: FenveriaEvent?)
    }
}
