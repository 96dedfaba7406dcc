/*
 * Declares one POST that sends a RegistrationRequest as the body to a caller-supplied path and
 * emits the resulting UserProfileResult.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.request.RegistrationRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestRegistration {

    @POST("/{path}")
    Observable<UserProfileResult> registration(@Path(value = "path", encoded = true) String path, @Body RegistrationRequest registrationRequest);

}
