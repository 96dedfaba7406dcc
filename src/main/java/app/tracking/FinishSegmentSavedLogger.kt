/*
 * Posts a LOG-level event on the event bus; used as the completion callback after a newly started
 * segment is stored.
 */
package app.tracking

import events.EventBus
import events.EventLevel
import events.FenveriaEvent

internal object FinishSegmentSavedLogger : () -> Unit {

    override fun invoke() {
        EventBus.post(FenveriaEvent(EventLevel.LOG,
                "Finished Segment saved"))
    }
}
