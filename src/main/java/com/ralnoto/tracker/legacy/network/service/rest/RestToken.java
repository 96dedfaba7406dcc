/*
 * Declares requests for the root document, auth tokens, aggregates, links and token revocation.
 * The root and token fetches each come in a direct form and an Observable form. The token calls
 * send their map as a form-encoded body instead of a query string.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.Aggregates;
import com.ralnoto.tracker.legacy.model.beans.LinksResult;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.TokenResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RestToken {

    /**
     * The int id is converted to its decimal string and placed between slashes, so 42 gives /42/.
     */
    @GET("/{id}/")
    RootResult fetchRoot(@Path(value = "id", encoded = true) int teamID);

    @GET("/{id}/")
    Observable<RootResult> fetchRootObservable(@Path(value = "id", encoded = true) int teamID);

    /**
     * Each map entry becomes a field in an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("/{uri}")
    TokenResult fetchAuthToken(@Path(value = "uri", encoded = true) String uri, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/{uri}")
    Observable<TokenResult> fetchAuthTokenObservable(@Path(value = "uri", encoded = true) String uri, @FieldMap Map<String, String> options);

    @GET("/{uri}")
    Observable<Aggregates> getAggregates(@Path(value = "uri", encoded = true) String uri, @QueryMap Map<String, String> options);

    @GET("/{uri}")
    Observable<LinksResult> getLinksResult(@Path(value = "uri", encoded = true) String uri);

    /**
     * Emits the raw Response so the caller can read the status of the revocation, including a
     * non-2xx reply.
     */
    @FormUrlEncoded
    @POST("/{uri}")
    Observable<Response<ResponseBody>> revokeToken(@Path(value = "uri", encoded = true) String uri, @FieldMap Map<String, String> options);

}
