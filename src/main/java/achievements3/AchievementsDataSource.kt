/*
 * Declares the contract for loading a user's upcoming and completed achievements as single
 * asynchronous results.
 */
package achievements3

import com.ralnoto.tracker.shared.network.features.achievements.models.UserAchievementModel
import io.reactivex.Single

interface AchievementsDataSource {
    fun getUpcomingAchievements(): Single<List<UserAchievementModel>>
    fun getCompletedAchievements(): Single<List<UserAchievementModel>>
}
