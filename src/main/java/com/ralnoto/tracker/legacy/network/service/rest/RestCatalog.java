/*
 * Declares the catalog GET requests as a Retrofit interface whose methods return RxJava
 * Observables, each emitting one parsed result. Most methods take the endpoint path from the
 * caller and insert it unencoded after the host root, together with a map of query parameters, so
 * one declaration shape serves many resources. The article methods and one message-count overload
 * take a complete URL instead. The methods share no state, and each call builds an independent
 * request.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.features.challenges.template.api.CatalogChallengeTemplateResult;
import com.ralnoto.tracker.legacy.model.beans.AccessCodeResult;
import com.ralnoto.tracker.legacy.model.beans.ArticleCategoriesResult;
import com.ralnoto.tracker.legacy.model.beans.ArticleThemesResult;
import com.ralnoto.tracker.legacy.model.beans.ArticlesResult;
import com.ralnoto.tracker.legacy.model.beans.BrandingResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogAchievementsResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogActivityResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogResult;
import com.ralnoto.tracker.legacy.model.beans.ServicesResult;
import com.ralnoto.tracker.legacy.model.beans.UriResult;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesCountResponse;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Catalog Endpoints
 */

public interface RestCatalog {

    /**
     * Because the path is marked encoded, slashes in the argument stay as segment separators:
     * "catalog/items" becomes /catalog/items, not /catalog%2Fitems. The leading slash resolves the
     * path against the host root, dropping any path in the base URL.
     */
    @GET("/{path}")
    Observable<CatalogResult> getCatalog(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<ServicesResult> getServices(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<BrandingResult> getCatalogBrandings(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<AccessCodeResult> getAccessCodes(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    /**
     * Sends the same request as getAccessCodes, but wraps it in Result, so an I/O failure arrives
     * as an emitted Result carrying the error instead of ending the stream through onError.
     */
    @GET("/{path}")
    Observable<Result<AccessCodeResult>> getAccessCodesResult(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<UriResult> getCatalogUri(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<ServicesResult> getApps(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<CatalogChallengeTemplateResult> getChallengeTemplates(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<CoachMessagesResponse> getCatalogMessage(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    /**
     * This overload takes the whole request URL, so the caller supplies any query string itself. A
     * relative value is resolved against the base URL.
     */
    @GET
    Observable<CoachMessagesCountResponse> getCatalogMessageCount(@Url String url);

    @GET("/{path}")
    Observable<CoachMessagesCountResponse> getCatalogMessageCount(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<CatalogAssetResult> getCatalogAsset(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<CatalogActivityResult> getCatalogActivity(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    @GET("/{path}")
    Observable<CatalogAchievementsResult> getCatalogAchievements(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> options);

    /**
     * Each article method appends its options map as query parameters to whatever URL the caller
     * passes.
     */
    @GET
    Observable<ArticleCategoriesResult> getArticlesCategoriesObservable(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Observable<ArticleThemesResult> getArticleThemesObservable(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Observable<ArticlesResult> getArticlesObservable(@Url String url, @QueryMap Map<String, String> options);
}
