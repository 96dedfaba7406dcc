/*
 * Reads and uploads health measurements through caller-chosen URLs. The three time-series reads
 * share the same latest, from and before filters, and each upload returns the stored record.
 */
package com.fenveria.network.service

import com.fenveria.network.model.BloodPressureNetwork
import com.fenveria.network.model.BloodPressureToUploadNetwork
import com.fenveria.network.model.BodyNetwork
import com.fenveria.network.model.BodyToUploadNetwork
import com.fenveria.network.model.CollectionNetwork
import com.fenveria.network.model.HealthScoreNetwork
import com.fenveria.network.model.WeightNetwork
import com.fenveria.network.model.WeightToUploadNetwork
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface HealthDataService {

    @GET
    fun getHealthScore(
        @Url path: String,
        @Query("latest") latest: String?
    ): Observable<Response<CollectionNetwork<HealthScoreNetwork>>>

    /**
     * The since argument is sent as the "from" query parameter. Any combination of the three
     * filters may be null, and only the non-null ones are sent.
     */
    @GET
    fun getBloodPressure(
        @Url path: String,
        @Query("latest") latest: String?,
        @Query("from") since: String?,
        @Query("before") before: String?
    ): Observable<Response<CollectionNetwork<BloodPressureNetwork>>>

    /**
     * Uses the same filter handling as getBloodPressure, with results parsed as weights.
     */
    @GET
    fun getWeights(
        @Url path: String,
        @Query("latest") latest: String?,
        @Query("from") since: String?,
        @Query("before") before: String?
    ): Observable<Response<CollectionNetwork<WeightNetwork>>>

    /**
     * Uses the same filter handling as getBloodPressure, with results parsed as body records.
     */
    @GET
    fun getBodies(
        @Url path: String,
        @Query("latest") latest: String?,
        @Query("from") since: String?,
        @Query("before") before: String?
    ): Observable<Response<CollectionNetwork<BodyNetwork>>>

    /**
     * A null sync value leaves the "X-fenveria-Synchronous" header off the request; true or false
     * are sent as text.
     */
    @POST
    fun postBloodPressure(
        @Url path: String,
        @Body bloodPressure: BloodPressureToUploadNetwork,
        @Header("X-fenveria-Synchronous") sync: Boolean?
    ): Observable<Response<BloodPressureNetwork>>

    /**
     * Follows the same header rule for sync as postBloodPressure.
     */
    @POST
    fun postWeight(
        @Url path: String,
        @Body weight: WeightToUploadNetwork,
        @Header("X-fenveria-Synchronous") sync: Boolean?
    ): Observable<Response<WeightNetwork>>

    /**
     * Follows the same header rule for sync as postBloodPressure.
     */
    @POST
    fun postBody(
        @Url path: String,
        @Body body: BodyToUploadNetwork,
        @Header("X-fenveria-Synchronous") sync: Boolean?
    ): Observable<Response<BodyNetwork>>
}
