/*
 * Retrofit GET endpoints for challenges, their participants and one team. The caller supplies each
 * whole path, and every call yields one parsed response or an error through a Single.
 */
package com.ralnoto.tracker.shared.network.features.challenges

import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeParticipantModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeTeamModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ChallengesRetrofitService {
    /**
     * The leading slash resolves the path from the host root, ignoring any base URL path. encoded
     * = true leaves slashes in path unescaped, and each fields entry becomes a query parameter.
     */
    @GET("/{path}")
    fun getChallenges(@Path("path", encoded = true) path: String, @QueryMap fields: Map<String, String>): Single<CollectionModel<ChallengeModel>>

    /**
     * Without a leading slash, this path resolves relative to the base URL.
     */
    @GET("{path}")
    fun getChallengeParticipants(@Path("path", encoded = true) path: String, @QueryMap fields: Map<String, String>): Single<CollectionModel<ChallengeParticipantModel>>

    @GET("{path}")
    fun getChallengeTeam(@Path("path", encoded = true) path: String): Single<ChallengeTeamModel>
}
