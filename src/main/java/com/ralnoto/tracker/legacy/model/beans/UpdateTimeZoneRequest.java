/*
 * Request body carrying one time zone string, set only in the constructor.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class UpdateTimeZoneRequest {

    private String timezone;

    public UpdateTimeZoneRequest(String timezone) {
        this.timezone = timezone;
    }
}
