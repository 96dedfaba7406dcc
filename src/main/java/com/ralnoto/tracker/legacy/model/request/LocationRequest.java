/*
 * Wraps one Location as a request body. The class offers no getter for it.
 */
package com.ralnoto.tracker.legacy.model.request;

import com.ralnoto.tracker.legacy.model.beans.Location;

@SuppressWarnings("unused")
public class LocationRequest {

    private Location location;

    public LocationRequest(Location location) {
        this.location = location;
    }
}
