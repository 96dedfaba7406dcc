/*
 * Event object that tags a refresh with its source. The source defaults to UNSPECIFIED when none
 * is given.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

public class RefreshEvent {

    /**
     * Package-private and not final, so code in this package can reassign it after construction.
     */
    RefreshEventSource eventSource;

    @NonNull
    public RefreshEventSource getEventSource() {
        return eventSource;
    }

    public enum RefreshEventSource {
        UNSPECIFIED,
        REPORT_ACTION
    }

    public RefreshEvent() {
        eventSource = RefreshEventSource.UNSPECIFIED;
    }

    public RefreshEvent(RefreshEventSource eventSource) {
        this.eventSource = eventSource;
    }

}
