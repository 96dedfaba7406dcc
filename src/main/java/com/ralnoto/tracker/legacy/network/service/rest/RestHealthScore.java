/*
 * Declares two POSTs to caller-supplied URIs that send a request body and emit health score data:
 * one built from an InstantHSRequest and one from a DeltaDaysRequest.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.request.DeltaDaysRequest;
import com.ralnoto.tracker.legacy.model.request.InstantHSRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestHealthScore {

    @POST("/{uri}")
    Observable<DatumHealthScores> getInstantHealthScore(@Path(value = "uri", encoded = true) String uri, @Body InstantHSRequest instantHSRequest);


    /**
     * Uses the same URI template as getInstantHealthScore, so the two requests differ only by the
     * uri argument and the body type.
     */
    @POST("/{uri}")
    Observable<DatumHealthScores> getTimeLine(@Path(value = "uri", encoded = true) String uri, @Body DeltaDaysRequest deltaDaysRequest);

}
