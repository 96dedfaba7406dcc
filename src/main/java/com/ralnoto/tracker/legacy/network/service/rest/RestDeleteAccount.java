/*
 * Declares the Retrofit requests used in account deletion: two DELETEs to caller-supplied paths
 * and a POST that sends a profile update.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestDeleteAccount {
    /**
     * Emits the raw Response so the caller can check the status, and a non-2xx reply arrives as an
     * item rather than an error.
     */
    @DELETE("/{path}")
    Observable<Response<ResponseBody>> deleteItem(@Path(value = "path", encoded = true) String path);

    /**
     * The Completable discards the body and only signals completion or error.
     */
    @DELETE("/{path}")
    Completable deleteDevice(@Path(value = "path", encoded = true) String path);

    @POST("/{path}")
    Observable<UserProfileResult> updateUserProfileForDeletion(@Path(value = "path", encoded = true) String path, @Body UserProfileRequest requestBean);
}
