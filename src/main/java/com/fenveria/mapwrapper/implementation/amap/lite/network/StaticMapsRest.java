/*
 * Declares a Retrofit call that fetches a static map image as an RxJava Observable of Bitmap.
 */
package com.fenveria.mapwrapper.implementation.amap.lite.network;

import android.graphics.Bitmap;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface StaticMapsRest {
    /**
     * With no path on GET, the request address comes entirely from the Url argument, and each map
     * entry is appended as a query parameter.
     */
    @GET
    Observable<Bitmap> getStaticMap(@Url String address, @QueryMap Map<String, String> queryMap);
}
