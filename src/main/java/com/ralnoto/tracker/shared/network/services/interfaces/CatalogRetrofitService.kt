/*
 * Declares Retrofit GET endpoints for catalog data, each returning an RxJava Single that emits one
 * parsed model or an error. Most methods insert a caller-built path into "/{path}" with encoding
 * turned off, so slashes inside that path stay segment separators, and the leading slash resolves
 * the path from the host root rather than under any base URL path. The two article methods take a
 * link through @Url instead, so a caller can follow a link returned by an earlier response.
 */
package com.ralnoto.tracker.shared.network.services.interfaces

import com.ralnoto.tracker.shared.network.features.achievements.models.CatalogAchievementModel
import com.ralnoto.tracker.shared.network.models.ArticleCategoryModel
import com.ralnoto.tracker.shared.network.models.ArticleModel
import com.ralnoto.tracker.shared.network.models.AssetModel
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.CatalogRootModel
import com.ralnoto.tracker.shared.network.models.CatalogStringModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.ServiceModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CatalogRetrofitService {

    @GET("/{path}")
    fun getCatalogRoot(
        @Path(value = "path", encoded = true) path: String
    ): Single<CatalogRootModel>

    /**
     * Each map entry becomes a separate query parameter after the path; an empty map adds none.
     */
    @GET("/{path}")
    fun getServices(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<ServiceModel>>

    @GET("/{path}")
    fun getAchievements(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<CatalogAchievementModel>>

    @GET("/{path}")
    fun getAssets(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<AssetModel>>

    @GET("/{path}")
    fun getCatalogMessages(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<CatalogMessageModel>>

    @GET("/{path}")
    fun getCatalogUri(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<CatalogUriModel>>

    @GET("/{path}")
    fun getCatalogString(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<CatalogStringModel>>

    /**
     * The link becomes the request URL itself: an absolute link replaces the base URL, a relative
     * one is resolved against it, and the map's parameters are appended.
     */
    @GET
    fun getArticleCategories(
        @Url nextLink: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<ArticleCategoryModel>>

    @GET
    fun getArticles(
        @Url nextLink: String,
        @QueryMap queryParams: Map<String, String>
    ): Single<CollectionModel<ArticleModel>>
}
