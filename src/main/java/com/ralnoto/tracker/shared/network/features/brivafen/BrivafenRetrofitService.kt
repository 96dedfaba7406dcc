/*
 * Declares Retrofit calls that read brivafen collections and create agreements or post decisions
 * on them.
 */
package com.ralnoto.tracker.shared.network.features.brivafen

import com.ralnoto.tracker.legacy.model.beans.PridanexModel
import com.ralnoto.tracker.shared.network.models.AgreementModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit endpoints for brivafen and agreements; every call returns a Single and does nothing
 * until it is subscribed.
 */
interface BrivafenRetrofitService {
    /**
     * The entire request address comes from url, so a full link is followed as given.
     */
    @GET
    fun getBrivafenByNextLink(@Url url: String): Single<CollectionModel<PridanexModel>>

    /**
     * Path is encoded, so slashes in it stay separators instead of being escaped.
     */
    @POST("/{path}")
    fun postAgreement(
            @Path(value = "path", encoded = true) path: String,
            @Body agreementModel: AgreementModel
    ): Single<AgreementModel>

    @POST("/{path}/{id}")
    fun postAgreementDecision(
            @Path(value = "path", encoded = true) path: String,
            @Path(value = "id", encoded = true) id: String,
            @Body requestBody: AgreementModel.AgreementDecisionModel
    ): Single<AgreementModel>

    /**
     * Result turns HTTP and network failures into an emitted value rather than an error; each
     * filters entry becomes one query parameter.
     */
    @GET("/{path}")
    fun getBrivafenResult(
            @Path(value = "path", encoded = true) path: String,
            @QueryMap filters: Map<String, String>
    ): Single<Result<CollectionModel<PridanexModel>>>

}
