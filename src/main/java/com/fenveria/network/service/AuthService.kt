/*
 * Declares the OAuth-style token calls and user creation as Retrofit requests. Every method takes
 * the full target through @Url, so the caller picks the endpoint and the base URL is bypassed. All
 * but createUser send form-encoded fields. Because results are wrapped in Response, HTTP error
 * statuses arrive as normal emissions, and callers must check the status themselves.
 */
package com.fenveria.network.service

import com.fenveria.network.model.TokenNetwork
import com.fenveria.network.model.UserNetwork
import com.fenveria.network.model.request.CreationUserData
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthService {

    @FormUrlEncoded
    @POST
    fun login(
        @Url url: String,
        @Field("grant_type") grantType: String,
        @Field("username") userName: String,
        @Field("password") pass: String,
        @Field("scope") scope: String
    ): Observable<Response<TokenNetwork>>

    @FormUrlEncoded
    @POST
    fun loginWithAuthCode(
        @Url url: String,
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("scope") scope: String
    ): Observable<Response<TokenNetwork>>

    /**
     * Response<Void> means no body is parsed. Success or failure can only be read from the status
     * code.
     */
    @FormUrlEncoded
    @POST
    fun logout(@Url url: String, @Field("token") refreshToken: String): Observable<Response<Void>>

    /**
     * When a Kotlin caller omits grantType, "refresh_token" is sent. Other grant types can still
     * be passed explicitly.
     */
    @FormUrlEncoded
    @POST
    fun refreshToken(
        @Url url: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Observable<Response<TokenNetwork>>

    @FormUrlEncoded
    @POST
    fun clientCredentials(
        @Url url: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String
    ): Observable<Response<TokenNetwork>>

    @POST
    fun createUser(
        @Url url: String,
        @Body userData: CreationUserData
    ): Observable<Response<UserNetwork>>
}
