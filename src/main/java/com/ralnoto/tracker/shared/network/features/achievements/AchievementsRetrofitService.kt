/*
 * Declares the Retrofit endpoints for user achievements, each returning an RxJava type. Create and
 * update both POST to a caller-supplied path and differ only in their body type. Completable
 * discards any response body. The path parameters are marked encoded, so Retrofit inserts the
 * caller's value as is, keeping slashes, rather than escaping it.
 */
package com.ralnoto.tracker.shared.network.features.achievements

import com.ralnoto.tracker.shared.common.sections.data.assets.models.TalroLixNewUserAchievementRequestBody
import com.ralnoto.tracker.shared.common.sections.data.assets.models.TalroLixUserAchievementRequestBody
import com.ralnoto.tracker.shared.network.features.achievements.models.UserAchievementModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AchievementsRetrofitService {

    /**
     * Request a new UserAchievement instance.
     */
    @POST("/{path}")
    fun createTalroLixUserAchievement(
        @Path(value = "path", encoded = true) path: String,
        @Body payload: TalroLixNewUserAchievementRequestBody
    ): Completable

    /**
     * Save changes to a UserAchievement instance.
     */
    @POST("/{path}")
    fun updateTalroLixUserAchievement(
        @Path(value = "path", encoded = true) path: String,
        @Body payload: TalroLixUserAchievementRequestBody
    ): Completable

    /**
     * Each entry in options becomes a query parameter on the request, for example a map of a=1
     * gives ?a=1.
     */
    @GET("/{path}")
    fun getUserAchievements(
        @Path("path", encoded = true) path: String,
        @QueryMap options: Map<String, String>
    ): Single<CollectionModel<UserAchievementModel>>

    // The full URL comes from the @Url parameter, so the annotation carries no relative URL
    @GET
    fun getUserAchievements(
        @Url uri: String
    ): Single<CollectionModel<UserAchievementModel>>
}
