/*
 * Uploads a batch of samples in one request and returns a list of strings.
 */
package com.fenveria.network.service

import com.fenveria.network.model.SampleNetwork
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface SampleService {
    @POST
    fun postSample(@Url url: String, @Body sample: List<@JvmSuppressWildcards SampleNetwork>): Observable<Response<List<String>>>
}
