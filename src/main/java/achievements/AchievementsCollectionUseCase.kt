/*
 * Builds one display list of achievements from two repository lookups: the latest earned
 * achievement and the most-progressed group. Each lookup is mapped to a collection, and a failure
 * turns it into an empty collection, so the zip does not fail. A combined list that is not empty
 * is framed by an EmptyAchievementsModel at the front and a PlaceholderAchievementModel at the
 * end.
 */
package achievements

import api.BaseProgramService
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.Single
import sessions.SessionStreams as AchievementsRepository

class AchievementsCollectionUseCase(
    private val achievementsRepository: AchievementsRepository
) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> {
        val latestAchievementsObservable = achievementsRepository.loadLatestEarnedAchievement()
            .map { latestAchievementDomainModel -> DomainModelCollection(listOf(latestAchievementDomainModel)) }
            .onErrorReturn { DomainModelCollection(emptyList()) }

        // A progressed group with no achievements adds nothing, so it cannot produce a frame
        // around nothing.
        val mostProgressedObservable = achievementsRepository.loadMostProgressedAchievements()
            .map { upcomingAchievementsDomainModel ->
                if (upcomingAchievementsDomainModel.achievements.isNotEmpty()) {
                    DomainModelCollection(listOf(upcomingAchievementsDomainModel))
                } else {
                    DomainModelCollection(emptyList())
                }
            }
            .onErrorReturn { DomainModelCollection(emptyList()) }


        // Zip waits for both results and keeps latest-earned items before progressed ones.
        val latestAndInProgressAchievementsObservable = Single.zip(
            latestAchievementsObservable,
            mostProgressedObservable,
            { latestAchievements, upcomingAchievements ->
                DomainModelCollection(latestAchievements.items + upcomingAchievements.items)
            }
        )

        // For example, latest succeeds and progressed is empty, giving [EmptyAchievementsModel,
        // latest, Placeholder]; both failing gives an empty collection with no frame.
        return latestAndInProgressAchievementsObservable.map {
            if (it.items.isNotEmpty()) {
                // header
                val achievementsCollection = listOf<DomainModel>(EmptyAchievementsModel()) + it.items
                DomainModelCollection(achievementsCollection.plus(PlaceholderAchievementModel()))
            } else {
                DomainModelCollection(emptyList())
            }
        }.toObservable()
    }
}
