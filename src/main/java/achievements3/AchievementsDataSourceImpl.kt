/*
 * Implements the achievements data source. It fetches the user, then every page of that user's
 * achievements, and splits the combined list into upcoming and completed entries. Each public
 * method starts a fresh fetch through getUserAchievements.
 */
package achievements3

import com.ralnoto.tracker.shared.network.features.achievements.AchievementsRetrofitService
import com.ralnoto.tracker.shared.network.features.achievements.models.UserAchievementModel
import app.cache.FetchRequest
import app.cache.QueryCache
import app.di4.RetrofitServices
import links.LinkUtils
import links.fetchAllPages
import network2.fetchUser
import app.net.links.LinkParser
import io.reactivex.Single

class AchievementsDataSourceImpl(
        val retrofitServices: RetrofitServices,
) : AchievementsDataSource {

    // Loads all pages of the user's achievements, following the next links
    private fun getUserAchievements(): Single<List<UserAchievementModel>> =
            fetchAllPages(fetchUser(retrofitServices).flatMap {
                // The page size of 250 is sent only with the first request, which is built from
                // the user's achievements link.
                val query = hashMapOf(
                        "limit" to "250"
                )
                retrofitServices.getOrCreateService(AchievementsRetrofitService::class)
                        .getUserAchievements(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it.links, "http://tracker.example/rels#achievements")), query)
            }) {
                // Later pages are requested with whatever value fetchAllPages supplies, and
                // without the query map.
                retrofitServices.getOrCreateService(AchievementsRetrofitService::class)
                        .getUserAchievements(it)
            }.map {
                // This runs on every successful load, so calling either public method expires the
                // cached completed-achievements list.
                QueryCache.instance.expire(FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST)
                // Null data gives an empty list, and null entries are dropped.
                it.data?.filterNotNull() ?: emptyList()
            }

    /**
     * Upcoming means not yet earned and with a value other than 0.0.
     */
    override fun getUpcomingAchievements(): Single<List<UserAchievementModel>> = getUserAchievements()
            .map { achievementsList -> achievementsList.filter { it.earnedTime == null && it.value != 0.0 } }
            .map { upcomingAchievementsList ->
                // Keeps the lowest tier per achievement
                val upcomingAchievementsMap = HashMap<String?, UserAchievementModel>()
                upcomingAchievementsList.forEach {
                    val tier = upcomingAchievementsMap[it.achievement]?.tier
                    // A later entry replaces the stored one only when its tier is strictly lower,
                    // so tiers 3, 1, 1 keep the first tier-1 entry.
                    if (tier != null && it.tier >= tier) return@forEach
                    upcomingAchievementsMap[it.achievement] = it
                }
                // HashMap values come back in no defined order.
                upcomingAchievementsMap.values.toList()
            }

    /**
     * Keeps only earned entries, in the order they were fetched.
     */
    override fun getCompletedAchievements(): Single<List<UserAchievementModel>> = getUserAchievements()
            .flattenAsFlowable { it }
            .filter { it.earnedTime != null }
            .toList()
}
