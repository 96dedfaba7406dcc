/*
 * Declares Retrofit endpoints for users, connections, messages, agreements, counts, tenants,
 * comments, tags, media, links and aggregates, each returning an RxJava Single or Completable
 * whose request runs once subscribed. Path-based methods put an unencoded caller path into a
 * host-rooted template, so multi-segment paths pass through unchanged. Methods taking @Url follow
 * a link as given, which suits paging through collections, so several entities have both a path
 * variant and a link variant, sometimes as overloads of one name.
 */
package com.ralnoto.tracker.shared.network.services.interfaces

import com.ralnoto.tracker.shared.network.models.AggregatesDataModel
import com.ralnoto.tracker.shared.network.models.AgreementModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.CommentModel
import com.ralnoto.tracker.shared.network.models.ConnectionModel
import com.ralnoto.tracker.shared.network.models.CountsModel
import com.ralnoto.tracker.shared.network.models.DismissMessageCompletedBody
import com.ralnoto.tracker.shared.network.models.MediumModel
import com.ralnoto.tracker.shared.network.models.MessageCompletedBody
import com.ralnoto.tracker.shared.network.models.MessageModel
import com.ralnoto.tracker.shared.network.models.MessageSeenBody
import com.ralnoto.tracker.shared.network.models.TagModel
import com.ralnoto.tracker.shared.network.models.TenantModel
import com.ralnoto.tracker.shared.network.models.UserModel

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GeneralRetrofitService {

    /**
     * Adds a no-cache request header so an HTTP cache must revalidate with the server instead of
     * answering from a stored copy; otherwise the request matches getUser(path).
     */
    @GET("/{path}")
    @Headers("Cache-Control: no-cache")
    fun getUserSkipCache(
        @Path(value = "path", encoded = true) path: String,
    ): Single<UserModel>

    @GET("/{path}")
    fun getUser(
        @Path(value = "path", encoded = true) path: String,
    ): Single<UserModel>

    /**
     * Both segments are inserted without encoding, so path "users" with id "42" requests
     * "/users/42".
     */
    @GET("/{path}/{id}")
    fun getUser(
        @Path(value = "path", encoded = true) path: String,
        @Path(value = "id", encoded = true) id: String,
    ): Single<UserModel>

    @GET("/{path}")
    fun getUsers(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>?,
    ): Single<CollectionModel<UserModel>>

    /**
     * The response body is ignored: the Completable only signals whether the call ended with a
     * success status or an error.
     */
    @POST("/{path}")
    fun postUser(
        @Path(value = "path", encoded = true) path: String,
        @Body body: UserModel?,
    ): Completable

    @GET("/{path}")
    fun getUserConnections(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>?,
    ): Single<CollectionModel<ConnectionModel>>

    /**
     * When a Kotlin caller omits the body, a freshly built MessageCompletedBody is sent; the
     * dismiss and seen calls below follow the same pattern.
     */
    @POST("/{path}")
    fun postMessageCompleted(
        @Path(value = "path", encoded = true) path: String,
        @Body body: MessageCompletedBody = MessageCompletedBody(),
    ): Single<MessageModel>

    @POST("/{path}")
    fun postDismissMessageCompleted(
        @Path(value = "path", encoded = true) path: String,
        @Body body: DismissMessageCompletedBody = DismissMessageCompletedBody(),
    ): Single<MessageModel>

    @POST("/{path}")
    fun postMessageSeen(
        @Path(value = "path", encoded = true) path: String,
        @Body body: MessageSeenBody = MessageSeenBody(),
    ): Single<MessageModel>

    @GET
    fun getUserAgreementsByNextLink(
        @Url nextLink: String,
    ): Single<CollectionModel<AgreementModel>>

    @GET("/{path}")
    fun getUserAgreements(
        @Path(value = "path", encoded = true) path: String,
    ): Single<CollectionModel<AgreementModel>>

    /**
     * Overloads the path-based getUserConnections; the single String argument selects this one,
     * and Retrofit treats it as a full or relative URL rather than a path segment.
     */
    @GET
    fun getUserConnections(
        @Url nextLink: String,
    ): Single<CollectionModel<ConnectionModel>>

    @GET
    fun getMessages(
        @Url nextLink: String,
    ): Single<CollectionModel<MessageModel>>

    @GET("/{path}")
    fun getMessages(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>?,
    ): Single<CollectionModel<MessageModel>>

    @GET("/{path}")
    fun getCount(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>?,
    ): Single<CollectionModel<CountsModel>>

    @GET("/{path}")
    fun getTenant(
        @Path(value = "path", encoded = true) path: String,
    ): Single<TenantModel>

    /**
     * The ids string goes out as one "ids" query parameter ahead of the map's entries, so several
     * ids must already be joined into that single value by the caller.
     */
    @GET("/{path}")
    fun getComments(
        @Path(value = "path", encoded = true) path: String,
        @Query("ids") ids: String,
        @QueryMap queryParams: Map<String, String>?,
    ): Single<CollectionModel<CommentModel>>

    @GET("/{path}")
    fun getTags(
        @Path(value = "path", encoded = true) path: String,
        @Query("ids") ids: String,
        @QueryMap queryParams: Map<String, String>?,
    ): Single<CollectionModel<TagModel>>

    @GET("/{path}")
    fun getMediums(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<MediumModel>>

    @GET
    fun getMediumsByNextLink(
        @Url nextLink: String,
    ): Single<CollectionModel<MediumModel>>

    /**
     * Elements are typed as Any, so the configured converter decides their runtime shape and
     * callers must inspect or cast each item.
     */
    @GET("/{path}")
    fun getLinks(
        @Path(value = "path", encoded = true) path: String,
    ): Single<CollectionModel<Any>>

    @GET("/{path}")
    fun getAggregates(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<AggregatesDataModel>>
}
