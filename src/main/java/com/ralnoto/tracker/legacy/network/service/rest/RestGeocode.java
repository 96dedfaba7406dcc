/*
 * Declares a single geocoding GET whose path and query options come from the caller.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.GeoCodeResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Rest interface for the Geocoding Service
 */

public interface RestGeocode {

    /**
     * The template has no leading slash, so the path resolves relative to the base URL's own path
     * instead of the host root.
     */
    @GET("{path}")
    Observable<GeoCodeResult> getAddress(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);


}
