/*
 * Reads loyalty data: points history, earnings, wallets, status and campaigns. Each one comes in
 * two overloads. One overload takes a complete URL, for example a link read from an earlier
 * response. The other takes a path plus query map that is resolved against the base URL. Results
 * are bare Single values, so an HTTP error status surfaces as a stream error instead of a
 * Response.
 */
package com.fenveria.points.data.datasource

import com.fenveria.points.data.models.CampaignModel
import com.fenveria.points.data.models.PointsHistoryModel
import com.fenveria.points.data.models.PointsStatusModel
import com.fenveria.points.data.models.WalletModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PointsRetrofitService {

    @GET
    fun getPointsHistory(@Url url: String): Single<CollectionModel<PointsHistoryModel>>

    /**
     * encoded = true keeps slashes in path literal instead of escaping them. With the leading "/"
     * in the template, the path replaces any path segment of the base URL rather than being
     * appended to it.
     */
    @GET("/{path}")
    fun getPointsHistory(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<PointsHistoryModel>>

    /**
     * Parsed with the same item model as the points history.
     */
    @GET("/{path}")
    fun getEarnings(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<PointsHistoryModel>>

    @GET
    fun getWallets(@Url url: String): Single<CollectionModel<WalletModel>>

    @GET("/{path}")
    fun getWallets(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<WalletModel>>

    @GET
    fun getPointsStatus(@Url url: String): Single<CollectionModel<PointsStatusModel>>

    @GET("/{path}")
    fun getPointsStatus(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<PointsStatusModel>>

    @GET
    fun getLoyaltyCampaigns(@Url url: String): Single<CollectionModel<CampaignModel>>

    @GET("/{path}")
    fun getLoyaltyCampaigns(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryMap: Map<String, String>
    ): Single<CollectionModel<CampaignModel>>
}
