/*
 * Gives untyped access to arbitrary endpoints. The caller supplies the URL, the headers and the
 * payload as maps or raw JSON, and gets back unparsed JSON trees. Error statuses come back inside
 * Response rather than as stream errors.
 */
package com.fenveria.network.service

import com.google.gson.JsonElement
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CustomAPICallService {

    @POST
    fun post(
        @Url path: String,
        @HeaderMap headers: Map<String, String>,
        @Body data: JsonElement
    ): Observable<Response<JsonElement>>

    /**
     * Each map entry becomes one form field. A map with no entries sends an empty form body.
     */
    @POST
    @FormUrlEncoded
    fun postEncoded(
        @Url path: String,
        @HeaderMap headers: Map<String, String>,
        @FieldMap data: Map<String, String>
    ): Observable<Response<JsonElement>>

    /**
     * Each map entry is added as a query parameter.
     */
    @GET
    fun get(
        @Url path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap data: Map<String, String>
    ): Observable<Response<JsonElement>>

    @DELETE
    fun delete(@Url path: String, @HeaderMap headers: Map<String, String>): Observable<Response<Void>>
}
