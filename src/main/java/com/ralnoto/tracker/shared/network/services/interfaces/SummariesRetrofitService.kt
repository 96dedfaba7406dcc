/*
 * Declares three Retrofit GET endpoints of the same shape: an unencoded caller path plus a query
 * map, each returning an RxJava Single of a collection. Only the element type parsed from the
 * response differs, being summaries, weights or BMI entries.
 */
package com.ralnoto.tracker.shared.network.services.interfaces

import com.ralnoto.tracker.shared.network.models.BmiModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.SummaryModel
import com.ralnoto.tracker.shared.network.models.WeightModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface SummariesRetrofitService {

    @GET("/{path}")
    fun getSummariesCollection(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<SummaryModel>>

    @GET("/{path}")
    fun getWeightCollection(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<WeightModel>>

    @GET("/{path}")
    fun getBmiCollection(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>,
    ): Single<CollectionModel<BmiModel>>
}
