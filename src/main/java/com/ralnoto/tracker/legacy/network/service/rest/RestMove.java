/*
 * Declares requests for a move and its comments: fetch the move, fetch a sum, and post, list,
 * update and delete comments. Most take a caller-supplied path inserted unencoded after the host
 * root.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.Sum;
import com.ralnoto.tracker.legacy.model.beans.UpdateCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RestMove {
    /**
     * The primitive boolean is always sent, as trackpoints=true or trackpoints=false.
     */
    @GET("/{path}")
    Observable<UserMove> getMove(@Path(value = "path", encoded = true) String path, @Query("trackpoints") boolean trackpoints);

    /**
     * Retrofit leaves a null sum out of the query string.
     */
    @GET("/{path}")
    Observable<Sum> getSum(@Path(value = "path", encoded = true) String path, @Query("sum") String sum);

    @POST("/{path}")
    Observable<Comment> postComment(@Path(value = "path", encoded = true) String path, @Body PostCommentRequest postCommentRequest);

    /**
     * The whole request URL comes from the argument, so a caller can follow a page address exactly
     * as given.
     */
    @GET
    Observable<CommentsResult> getComments(@Url String nextPage);

    /**
     * Returns the result type directly instead of an Observable, so the caller receives the parsed
     * body without subscribing. The ids value is sent as a single query parameter alongside the
     * options map.
     */
    @GET("/{path}")
    CommentsResult getCommentsWithoutObservable(@Path(value = "path", encoded = true) String path, @Query("ids") String moveModels, @QueryMap Map<String, String> options);

    @POST("/{path}")
    Observable<Comment> updateComment(@Path(value = "path", encoded = true) String path, @Body UpdateCommentRequest updateCommentRequest);

    /**
     * Emits the raw Response, so a non-2xx status reaches the caller as an item rather than an
     * error.
     */
    @DELETE("/{path}")
    Observable<Response<ResponseBody>> deleteComment(@Path(value = "path", encoded = true) String path);

}
