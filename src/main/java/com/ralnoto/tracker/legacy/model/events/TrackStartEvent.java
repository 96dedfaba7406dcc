/*
 * Event object that reports the tracking state, plus a boxed flag about stopping from a
 * notification.
 */
package com.ralnoto.tracker.legacy.model.events;

public class TrackStartEvent {

    /**
     * Boxed Boolean, so it can be null as well as true or false. Unboxing it without a null check
     * would throw.
     */
    Boolean isStoppedFromNotification;
    boolean isTracking;

    public TrackStartEvent(boolean tracking, Boolean stoppedFromNotification) {
        isTracking = tracking;
        isStoppedFromNotification = stoppedFromNotification;
    }

    public Boolean isStoppedFromNotification() {
        return isStoppedFromNotification;
    }

    public boolean isTracking() {
        return isTracking;
    }
}
