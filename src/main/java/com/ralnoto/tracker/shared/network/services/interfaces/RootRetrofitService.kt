/*
 * Fetches the root model from "/{id}/", where the integer is written as text, so 7 requests "/7/".
 */
package com.ralnoto.tracker.shared.network.services.interfaces

import com.ralnoto.tracker.shared.network.models.RootModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface RootRetrofitService {
    @GET("/{id}/")
    fun getRoot(
        @Path(value = "id", encoded = true) path: Int,
    ): Single<RootModel>
}
