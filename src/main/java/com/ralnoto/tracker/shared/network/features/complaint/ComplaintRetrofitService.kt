/*
 * Declares Retrofit endpoints to report an entity, send a blocked-users list, delete a relation
 * and fetch a collection of user relations, each against a path the caller supplies. Because each
 * path is marked encoded, slashes in it are not escaped, and the leading slash in the template
 * places it at the root of the base URL.
 */
package com.ralnoto.tracker.shared.network.features.complaint

import com.ralnoto.tracker.shared.network.features.complaint.models.BlockedUsersListRequestBodyModel
import com.ralnoto.tracker.shared.network.features.complaint.models.ComplaintRequestBodyModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.UserRelationModel
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal interface ComplaintRetrofitService {

    /**
     * As a Completable, this call reports only success or failure and discards any response body.
     */
    @POST("/{path}")
    fun postComplaint(@Path("path", encoded = true) path: String,
                      @Body body: ComplaintRequestBodyModel): Completable

    @POST("/{path}")
    fun postBlockedUsersList(@Path("path", encoded = true) path: String,
                             @Body body: BlockedUsersListRequestBodyModel): Completable

    @DELETE("/{path}")
    fun deleteRelation(@Path("path", encoded = true) path: String,
    ): Completable

    /**
     * Each map entry is added as a query parameter.
     */
    @GET("/{path}")
    fun getUserLeaders(@Path("path", encoded = true) path: String, @QueryMap query: Map<String, String>): Single<CollectionModel<UserRelationModel>>


}
