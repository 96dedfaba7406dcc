/*
 * Declares the requests for phone-based multi-factor setup: fetch the profile, add a phone number,
 * submit a verification code and request a new code. All four calls emit a Profile, and each POST
 * serializes its request object as the body through the configured converter. This interface
 * enforces no order between the calls, so callers must sequence them themselves.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.mfa.AddPhoneNumberRequest;
import com.ralnoto.tracker.legacy.model.beans.mfa.PostPhoneVerificationCodeRequest;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.model.beans.mfa.ResendPhoneVerificationCodeRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestMfa {

    @GET("/{path}")
    Observable<Profile> getProfile(@Path(value = "path", encoded = true) String path);

    @POST("/{path}")
    Observable<Profile> addPhoneNumber(@Path(value = "path", encoded = true) String path, @Body AddPhoneNumberRequest addPhoneNumberRequest);

    @POST("/{path}")
    Observable<Profile> postPhoneVerificationCode(@Path(value = "path", encoded = true) String path, @Body PostPhoneVerificationCodeRequest postPhoneVerificationCodeRequest);

    @POST("/{path}")
    Observable<Profile> resendPhoneVerificationCode(@Path(value = "path", encoded = true) String path, @Body ResendPhoneVerificationCodeRequest resendPhoneVerificationCodeRequest);

}
