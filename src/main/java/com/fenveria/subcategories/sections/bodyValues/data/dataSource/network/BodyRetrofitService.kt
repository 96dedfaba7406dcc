/*
 * Retrofit API for reading body measurements: weight, heart rate, body, blood pressure, BMI and
 * bloodwork. Each call returns an RxJava Single that emits one CollectionModel of the matching
 * model type. The caller supplies the endpoint path and query parameters, and the request runs
 * only when the Single is subscribed.
 */
package com.fenveria.subcategories.sections.bodyValues.data.dataSource.network

import com.ralnoto.tracker.shared.network.models.BloodPressureModel
import com.ralnoto.tracker.shared.network.models.BloodworkModel
import com.ralnoto.tracker.shared.network.models.BmiModel
import com.ralnoto.tracker.shared.network.models.BodyModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.HeartRateModel
import com.ralnoto.tracker.shared.network.models.WeightModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BodyRetrofitService {

    /**
     * Requests the URL exactly as passed, bypassing the path template used by the other calls.
     */
    @GET
    fun getBloodworks(
        @Url url: String
    ): Single<CollectionModel<BloodworkModel>>

    /**
     * With encoded = true, slashes in path are kept, so a value like v1/weights yields /v1/weights
     * rather than an escaped %2F.
     */
    @GET("/{path}")
    fun getWeightCollection(
        @Path("path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<WeightModel>>

    @GET("/{path}")
    fun getHeartRates(
        @Path("path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<HeartRateModel>>

    @GET("/{path}")
    fun getBodyCollection(
        @Path("path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<BodyModel>>

    @GET("/{path}")
    fun getBloodPressures(
        @Path("path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<BloodPressureModel>>

    @GET("/{path}")
    fun getBmiCollection(
        @Path("path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<BmiModel>>

    /**
     * Overload of getBloodworks that builds the request from a path and query map instead of a
     * ready URL.
     */
    @GET("/{path}")
    fun getBloodworks(
        @Path("path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<BloodworkModel>>

}
