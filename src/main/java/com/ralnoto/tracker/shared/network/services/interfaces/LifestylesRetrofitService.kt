/*
 * Declares Retrofit endpoints that read a filtered collection of lifestyle entries and upload one
 * entry, both against a caller-supplied unencoded path and both returning RxJava Singles.
 */
package com.ralnoto.tracker.shared.network.services.interfaces

import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.LifestylesModel
import com.ralnoto.tracker.shared.network.models.LifestylesRequestBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface LifestylesRetrofitService {

    @GET("/{path}")
    fun getLifestyles(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<LifestylesModel>>

    /**
     * The body is serialized by the configured converter, and the Single emits the model parsed
     * from the response.
     */
    @POST("/{path}")
    fun uploadLifestyleObservable(
        @Path(value = "path", encoded = true) path: String,
        @Body data: LifestylesRequestBody,
    ): Single<LifestylesModel>
}
