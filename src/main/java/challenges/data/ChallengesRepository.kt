/*
 * Turns active challenges from the data source into list entries that pair each challenge with the
 * user's ranking, a header image and a deep link. getChallenges runs one participant lookup per
 * challenge on the IO scheduler and asks getRanking for an individual or team rank. The
 * empty-state and summary calls only need the unfinished count or the general challenges link.
 */
package challenges.data

import app.challenges2.ChallengeDomainModel
import app.challenges2.ChallengeLinkModel
import app.challenges2.EmptyStateDomainModel
import app.healthscore3.MediaRepository
import challenges.repository.ChallengeRepository
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeModel
import com.ralnoto.tracker.shared.network.features.challenges.models.ChallengeParticipantModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import io.reactivex.Single
import links.LinkBuilder
import schedulers.AppSchedulers

class ChallengesRepository(
    private val challengesDataSource: ChallengeRepository,
    private val linkBuilder: LinkBuilder
) : app.challenges3.ChallengesRepository {

    override fun getChallenges(): Single<List<ChallengeDomainModel>> =
        with(challengesDataSource) {
            // Each challenge is resolved concurrently and merged as it finishes, so the resulting
            // order can differ from the source order; no active challenges gives an empty list.
            getActiveChallenges()
                .flattenAsObservable { it }
                .flatMap { challenge ->
                    getChallengeParticipant(challenge.id)
                        .subscribeOn(AppSchedulers.io())
                        .flatMap { participant ->
                            participant?.let { getRanking(challenge, it) }
                                ?: Single.just(Pair<Int?, Int?>(null, null))
                        }
                        .map { ranking ->
                            val header = challenge.media
                                ?.firstOrNull { it.type == MediumType.HEADER_TYPE.typeName }
                            // listOfNotNull hands selectBestFormat an empty list when the
                            // challenge has no medium of header type.
                            val media = MediaRepository.selectBestFormat(listOfNotNull(header), FormatType.IMAGE_TYPE)?.href

                            ChallengeDomainModel(
                                media,
                                challenge.collection,
                                challenge.name,
                                ranking,
                                challenge.endTime,
                                linkBuilder.challengeLink(challenge.id)
                            )
                        }.toObservable()
                }.toList()
        }

    /**
     * The participations argument is unused; the state is non-empty whenever at least one unfinished
     * challenge exists, and zero gives false.
     */
    override fun getChallengesEmptyState(participations: Int): Single<EmptyStateDomainModel> =
        challengesDataSource.getUnfinishedCount()
            .map { EmptyStateDomainModel(it > 0, linkBuilder.challengesLink()) }

    override fun getChallengeSummary(): ChallengeLinkModel = ChallengeLinkModel(linkBuilder.challengesLink())

    // A rank of 999999999 is reported as no rank
    fun getRanking(
        socialChallenge: ChallengeModel,
        challengeParticipant: ChallengeParticipantModel
    ): Single<Pair<Int?, Int?>> = if (!socialChallenge.hasTeams) {
        // For an individual challenge, rank 3 among 120 participants gives (3, 120), and the
        // placeholder rank gives (null, 120).
        Single.just(
            Pair(
                challengeParticipant.rank?.takeUnless { it == 999999999 },
                socialChallenge.participantCount
            )
        )
    } else if (challengeParticipant.team != null) {
        // For a team challenge, the team's own rank is looked up and paired with the number of
        // teams.
        challengesDataSource.getChallengeTeam(challengeParticipant)
            .map { Pair(it.rank?.takeUnless { it == 999999999 }, socialChallenge.teamCount) }
    } else {
        // A participant without a team in a team challenge gets neither a rank nor a count.
        Single.just(Pair(null, null))
    }
}
