/*
 * Event object that holds one out-of-range flag, set by the constructor.
 */
package com.ralnoto.tracker.legacy.model.events;

public class TrackOutOfRangeEvent {

    boolean isOutOfRange;

    public TrackOutOfRangeEvent(boolean outRange) {
        isOutOfRange = outRange;
    }

    public boolean isOutOfRange() {
        return isOutOfRange;
    }
}
