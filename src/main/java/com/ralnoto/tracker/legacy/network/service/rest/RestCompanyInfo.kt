/*
 * Declares Retrofit calls for organisation entities and employees where the caller supplies the
 * whole relative path; each call returns an RxJava Single holding one parsed response or an error.
 */
package com.ralnoto.tracker.legacy.network.service.rest

import com.ralnoto.tracker.legacy.features.companyInfo.model.OrgEmployeeModel
import com.ralnoto.tracker.legacy.features.companyInfo.model.OrgEntityModel
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RestCompanyInfo {

    /**
     * encoded = true leaves the path unescaped, so slashes in it separate segments; each options
     * entry becomes a query parameter.
     */
    @GET("/{path}")
    fun getOrgEntities(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap options: Map<String, String>
    ): Single<BaseResult<OrgEntityModel>>


    @GET("/{path}")
    fun getOrgEmployees(@Path(value = "path", encoded = true) path: String): Single<BaseResult<OrgEmployeeModel>>


    /**
     * Unlike the two reads, the reply here is the bare employee model, not wrapped in BaseResult.
     */
    @POST("/{path}")
    fun postOrgEmployee(
        @Path(value = "path", encoded = true) path: String,
        @Body employee: OrgEmployeeModel
    ): Single<OrgEmployeeModel>
}
