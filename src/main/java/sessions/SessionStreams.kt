/*
 * A contract for loading achievements as single-value Rx streams, both the most progressed set and
 * the latest one earned.
 */
package sessions

import achievements.AchievementSet
import achievements.LatestAchievementDomainModel
import io.reactivex.Single

interface SessionStreams {
    fun loadMostProgressedAchievements(): Single<AchievementSet>

    fun loadLatestEarnedAchievement(): Single<LatestAchievementDomainModel>
}
