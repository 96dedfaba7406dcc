/*
 * Declares the Retrofit HTTP endpoints for catalog goals, joined and completed user goals, goal
 * schedules, and joining, checking in on and quitting a goal. Each call returns an RxJava Single
 * or Completable that runs the request when subscribed. The caller supplies every route as a path
 * string, so one interface serves whichever server paths it is given. The list calls come in two
 * forms: a path plus a query map, or a single URL.
 */
package com.norvolio.network

import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.CheckInGoalRequestBody
import com.norvolio.network.models.GoalScheduleModel
import com.norvolio.network.models.GoalScheduleRequestBody
import com.norvolio.network.models.JoinGoalRequestBody
import com.norvolio.network.models.QuitGoalRequestBody
import com.norvolio.network.models.UserGoalModel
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

interface GoalsRetrofitService {

    /**
     * The leading slash resolves the path from the base URL's host root. With encoded = true the
     * value goes in unescaped, so a multi-segment value keeps its slashes. Each query map entry
     * becomes one query parameter.
     */
    @GET("/{path}")
    fun getCatalogGoals(
            @Path("path", encoded = true) path: String,
            @QueryMap query: Map<String, String>
    ): Single<CollectionModel<CatalogGoalModel>>

    @GET
    fun getCatalogGoals(@Url path: String): Single<CollectionModel<CatalogGoalModel>>

    @GET("/{path}")
    fun getCompletedGoals(
            @Path("path", encoded = true) path: String,
            @QueryMap query: Map<String, String>
    ): Single<CollectionModel<UserGoalModel>>

    @GET
    fun getCompletedGoals(@Url path: String): Single<CollectionModel<UserGoalModel>>

    @GET("/{path}")
    fun getGoalSchedule(
            @Path("path", encoded = true) path: String,
            @QueryMap query: Map<String, String>
    ): Single<CollectionModel<GoalScheduleModel>>

    @POST("/{path}")
    fun postGoalSchedule(
            @Path("path", encoded = true) path: String,
            @Body schedule: GoalScheduleRequestBody
    ): Single<GoalScheduleModel>

    /**
     * Completable only signals success or failure; no response body is decoded.
     */
    @DELETE("/{path}")
    fun deleteGoalSchedule(
            @Path("path", encoded = true) path: String
    ): Completable

    @GET("/{path}")
    fun getJoinedGoals(
            @Path("path", encoded = true) path: String,
            @QueryMap query: Map<String, String>
    ): Single<CollectionModel<UserGoalModel>>

    @GET
    fun getJoinedGoals(@Url path: String): Single<CollectionModel<UserGoalModel>>

    @POST("/{path}")
    fun joinGoal(
            @Path("path", encoded = true) path: String,
            @Body body: JoinGoalRequestBody
    ): Single<UserGoalModel>

    /**
     * Both path and id go in unescaped, so an id containing a slash adds extra path segments.
     */
    @POST("/{path}/{id}")
    fun checkInGoal(
            @Path("path", encoded = true) path: String,
            @Path("id", encoded = true) id: String,
            @Body body: CheckInGoalRequestBody
    ): Single<UserGoalModel>

    /**
     * Uses the same route shape as checkInGoal; only the request body type tells the two calls
     * apart.
     */
    @POST("/{path}/{id}")
    fun quitGoal(
            @Path("path", encoded = true) path: String,
            @Path("id", encoded = true) id: String,
            @Body body: QuitGoalRequestBody
    ): Single<UserGoalModel>
}
