/*
 * Declares Retrofit GET endpoints that each fetch one collection of body measurements (weight,
 * BMI, body, blood pressure, heart rate or bloodwork) as an RxJava Single, with the caller
 * supplying the relative path and the query parameters on each call.
 */
package com.ralnoto.tracker.shared.features.subcategories.sections.bodyValues.data.dataSource.network;

import com.ralnoto.tracker.shared.network.models.BloodPressureModel;
import com.ralnoto.tracker.shared.network.models.BloodworkModel;
import com.ralnoto.tracker.shared.network.models.BmiModel;
import com.ralnoto.tracker.shared.network.models.BodyModel;
import com.ralnoto.tracker.shared.network.models.CollectionModel;
import com.ralnoto.tracker.shared.network.models.HeartRateModel;
import com.ralnoto.tracker.shared.network.models.WeightModel;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BodyRetrofitService {
    /**
     * The leading slash makes Retrofit resolve the path from the root of the base URL's host, and
     * encoded = true inserts the path as given, so a value like "a/b" keeps its slash instead of
     * becoming %2F.
     */
    @GET("/{path}")
    Single<CollectionModel<WeightModel>> getWeightCollection(@Path(
            encoded = true,
            value = "path") String path, @QueryMap Map<String, String> map);

    @GET("/{path}")
    Single<CollectionModel<BmiModel>> getBmiCollection(@Path(
            encoded = true,
            value = "path") String path, @QueryMap Map<String, String> map);

    @GET("/{path}")
    Single<CollectionModel<BodyModel>> getBodyCollection(@Path(
            encoded = true,
            value = "path") String path, @QueryMap Map<String, String> map);

    @GET("/{path}")
    Single<CollectionModel<BloodPressureModel>> getBloodPressures(@Path(
            encoded = true,
            value = "path") String path, @QueryMap Map<String, String> map);

    @GET("/{path}")
    Single<CollectionModel<HeartRateModel>> getHeartRates(@Path(
            encoded = true,
            value = "path") String path, @QueryMap Map<String, String> map);

    /**
     * Takes a whole URL instead of a path and query map; Retrofit resolves it against the base
     * URL, so an absolute URL replaces the base entirely.
     */
    @GET
    Single<CollectionModel<BloodworkModel>> getBloodworks(@Url String url);

    @GET("/{path}")
    Single<CollectionModel<BloodworkModel>> getBloodworks(@Path(
            encoded = true,
            value = "path") String path, @QueryMap Map<String, String> map);
}
