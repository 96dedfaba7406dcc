/*
 * Event object that may carry a health score as an Integer.
 */
package com.ralnoto.tracker.legacy.model.events;

public class RefreshHealthscoreEvent {

    private Integer healthscore;

    public Integer getHealthscore() {
        return healthscore;
    }

    public RefreshHealthscoreEvent(Integer healthscore) {
        this.healthscore = healthscore;
    }

    /**
     * Leaves the health score null, so receivers must handle a missing value.
     */
    public RefreshHealthscoreEvent() {

    }
}
