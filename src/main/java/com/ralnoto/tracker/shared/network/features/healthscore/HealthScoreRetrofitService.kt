/*
 * Declares Retrofit calls that read health scores and a score delta. getUserHealthScore has two
 * overloads: one builds the URL from an encoded path and a query map, and the other uses a
 * complete URL exactly as given. The delta call is a POST whose body carries the day count, and it
 * returns a single score model instead of a collection.
 */
package com.ralnoto.tracker.shared.network.features.healthscore

import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreDeltaBody
import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HealthScoreRetrofitService {

    @GET("/{path}")
    fun getUserHealthScore(@Path("path", encoded = true) path: String,
                           @QueryMap query: Map<String, String>,
    ): Single<CollectionModel<HealthScoreModel>>

    @GET
    fun getUserHealthScore(@Url url: String): Single<CollectionModel<HealthScoreModel>>

    @POST ("/{path}")
    fun getUserHealthScoreDelta(@Path("path", encoded = true) path: String,
                                @Body body: HealthScoreDeltaBody): Single<HealthScoreModel>

}
