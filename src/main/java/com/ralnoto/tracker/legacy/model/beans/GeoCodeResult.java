package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

/**
 * Google geocoding response (RestGeocode.getAddress): its results.
 */
public class GeoCodeResult {

    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }
}
