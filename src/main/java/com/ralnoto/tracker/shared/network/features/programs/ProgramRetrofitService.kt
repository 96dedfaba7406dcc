/*
 * Declares Retrofit endpoints for programs, their participants and sessions. Reads return RxJava
 * Singles, while posts and deletes return Completables. Most calls take the resource path as an
 * encoded parameter, and the @Url overloads take a ready-made URL instead. No request is sent
 * until the returned stream is subscribed.
 */
package com.ralnoto.tracker.shared.network.features.programs

import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantRequestBody
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantValidityRequestBody
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CollectionModel

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ProgramRetrofitService {
    /**
     * encoded = true leaves slashes in path unescaped, so a value such as programs/abc spans
     * several segments. The leading slash resolves it from the host root of the base URL.
     */
    @GET("/{path}")
    fun getProgramByKey(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap query: Map<String, String>,
    ): Single<CollectionModel<ProgramModel>>

    /**
     * This has the same request shape as getProgramByKey; only the query entries passed in differ.
     */
    @GET("/{path}")
    fun getPrograms(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap query: Map<String, String>
    ): Single<CollectionModel<ProgramModel>>

    /**
     * This overload requests the given URL directly, bypassing the path template; a relative value
     * is still resolved against the base URL.
     */
    @GET
    fun getPrograms(@Url statusUrl: String): Single<CollectionModel<ProgramModel>>

    /**
     * Both path and id are encoded, so each must already be URL-safe.
     */
    @GET("/{path}/{id}")
    fun getProgram(
        @Path(value = "path", encoded = true) path: String,
        @Path(value = "id", encoded = true) id: String
    ): Single<ProgramModel>

    @GET("/{path}")
    fun getProgramParticipants(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap query: Map<String, String>
    ): Single<CollectionModel<ProgramParticipantModel>>

    @GET
    fun getProgramParticipants(@Url statusUrl: String): Single<CollectionModel<ProgramParticipantModel>>

    /**
     * This returns a collection despite the singular name, so callers must handle zero or several
     * entries.
     */
    @GET("/{path}")
    fun getProgramParticipant(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap query: Map<String, String>
    ): Single<CollectionModel<ProgramParticipantModel>>

    @GET("/{path}")
    fun getProgramSessions(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap query: Map<String, String>
    ): Single<CollectionModel<PelroLixModel>>

    @GET
    fun getProgramSessions(@Url statusUrl: String): Single<CollectionModel<PelroLixModel>>

    /**
     * The Completable reports only success or failure; no response body is read.
     */
    @POST("/{path}")
    fun postProgramParticipant(
        @Path(value = "path", encoded = true) path: String,
        @Body programParticipantRequestBody: ProgramParticipantRequestBody
    ): Completable

    @POST("/{path}")
    fun postProgramParticipantValidity(
        @Path(value = "path", encoded = true) path: String,
        @Body programParticipantValidityRequestBody: ProgramParticipantValidityRequestBody
    ): Completable

    /**
     * The only argument is path, so everything that identifies the participant must be inside it.
     */
    @DELETE("/{path}")
    fun deleteProgramParticipant(
        @Path(value = "path", encoded = true) path: String
    ): Completable
}
