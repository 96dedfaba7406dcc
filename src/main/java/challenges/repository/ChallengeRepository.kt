/*
 * Declares the data access for challenges as RxJava Singles: the sorted active challenges, a count
 * of unfinished ones, the user's participant entry for one challenge, and that participant's team.
 */
package challenges.repository

import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeParticipantModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeTeamModel
import io.reactivex.Single

interface ChallengeRepository {

  fun getActiveChallenges(): Single<List<ChallengeModel>>

  fun getUnfinishedCount(): Single<Int>

  fun getChallengeParticipant(socialChallengeId: String): Single<ChallengeParticipantModel?>

  fun getChallengeTeam(challengeParticipant: ChallengeParticipantModel): Single<ChallengeTeamModel>
}
