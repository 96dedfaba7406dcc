/*
 * Posts a LOG event; used as the completion callback after a segment's end time is stored.
 */
package app.tracking

import events.EventBus
import events.EventLevel
import events.FenveriaEvent

internal object StartSegmentSavedLogger : () -> Unit {

    override fun invoke() {
        EventBus.post(FenveriaEvent(EventLevel.LOG,
                "Start Segment saved"))
    }
}
