/*
 * Declares one POST that sends a string map as the request body, serialized by the configured
 * converter, and emits the resulting UserSubscription.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.UserSubscription;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestSubmitPurchase {

    @POST("/{path}")
    Observable<UserSubscription> submitPurchasedSubscription(@Path(value = "path", encoded = true) String path, @Body Map<String, String> options);
}
