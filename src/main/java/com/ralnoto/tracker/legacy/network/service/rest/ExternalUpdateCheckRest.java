/*
 * Declares a single Retrofit GET that fetches a Version from a caller-supplied path under the host
 * root.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.Version;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExternalUpdateCheckRest {


    @GET("/{path}")
    Observable<Version> getVersion(@Path(value = "path", encoded = true) String path);

}
