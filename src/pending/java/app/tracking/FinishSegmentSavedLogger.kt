package app.tracking

import events.EventBus
import events.EventLevel
import events.SdkEvent

/**
 * Reports completion after startNewSegment saves the new segment, despite the name.
 */
internal object FinishSegmentSavedLogger : () -> Unit {

    override fun invoke() {
        EventBus.post(SdkEvent(EventLevel.LOG,
                "Finished Segment saved"))
    }
}
