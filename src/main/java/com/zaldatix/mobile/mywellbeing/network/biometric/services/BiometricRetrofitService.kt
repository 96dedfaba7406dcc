/*
 * Retrofit endpoints for reading and posting staging data at a path given by the caller. The path
 * is inserted without encoding, so it can span several segments.
 */
package com.zaldatix.mobile.mywellbeing.network.biometric.services

import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import staging.StagingModel

interface BiometricRetrofitService {
    @GET("/{path}")
    fun getStagings(
        @Path(encoded = true, value = "path") path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<Any>>

    /**
     * Sends the StagingModel as the request body; the Completable only reports success or failure.
     */
    @POST("/{path}")
    fun postStaging(
        @Path(encoded = true, value = "path") path: String,
        @Body stagings: StagingModel,
    ): Completable
}
