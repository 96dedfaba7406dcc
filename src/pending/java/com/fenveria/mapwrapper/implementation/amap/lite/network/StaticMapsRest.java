package com.fenveria.mapwrapper.implementation.amap.lite.network;

import android.graphics.Bitmap;

import io.reactivex.p_2;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface StaticMapsRest {
    /**
     * Each map entry becomes one query parameter.
     */
    @GET
    p_2<Bitmap> getStaticMap(@Url String address, @QueryMap Map<String, String> queryMap);
}
