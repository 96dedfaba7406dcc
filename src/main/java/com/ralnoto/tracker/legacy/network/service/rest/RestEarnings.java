/*
 * Declares two GETs for earnings data. Each takes a caller-supplied path, inserted unencoded after
 * the host root, plus a map of query options, and emits one parsed result.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.EarningModelsResult;
import com.ralnoto.tracker.legacy.model.beans.EarningsResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RestEarnings {
    @GET("/{path}")
    Observable<EarningsResult> getEarningsObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<EarningModelsResult> getEarningModelsObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);
}
