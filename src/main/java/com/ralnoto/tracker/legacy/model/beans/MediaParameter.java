package com.ralnoto.tracker.legacy.model.beans;

/**
 * The record a new medium is created with (its time and type, as on Medium); the image itself
 * follows to the new medium's self link.
 */
public class MediaParameter {
    private final String time;
    private final String type;

    public MediaParameter(String time, String type) {
        this.time = time;
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
