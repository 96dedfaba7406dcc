/*
 * Declares reactive access to challenges and to an empty state built from a participation count,
 * plus a synchronous, nullable summary link.
 */
package app.challenges3

import app.challenges2.ChallengeDomainModel
import app.challenges2.ChallengeLinkModel
import app.challenges2.EmptyStateDomainModel
import io.reactivex.Single

interface ChallengesRepository {

    fun getChallenges(): Single<List<ChallengeDomainModel>>

    fun getChallengesEmptyState(participations: Int = 0): Single<EmptyStateDomainModel>

    fun getChallengeSummary(): ChallengeLinkModel?
}
