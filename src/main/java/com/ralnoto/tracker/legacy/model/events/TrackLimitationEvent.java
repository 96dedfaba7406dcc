/*
 * Event object that pairs a limitation type string with a flag saying whether to show a warning.
 */
package com.ralnoto.tracker.legacy.model.events;

public class TrackLimitationEvent {

    /**
     * The two handleType strings this class defines. Each one's value matches its own name.
     */
    public static String HANDLE_SPEED_LIMIT_TYPE = "HANDLE_SPEED_LIMIT_TYPE";
    public static String HANDLE_GPS_LIMIT_TYPE = "HANDLE_GPS_LIMIT_TYPE";

    public final String handleType;
    public final boolean showWarning;

    public TrackLimitationEvent(String handleType, boolean showWarning) {
        this.handleType = handleType;
        this.showWarning = showWarning;
    }

}
