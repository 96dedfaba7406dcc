/*
 * Fetches the root resource from a caller-supplied URL.
 */
package com.fenveria.network.service

import com.fenveria.network.model.RootNetwork
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Access root endpoint
 */
interface RootService {

    /**
     * Error statuses are returned inside Response rather than signalled as errors.
     */
    @GET
    fun getRoot(@Url url: String): Observable<Response<RootNetwork>>
}
