/*
 * Builds the two achievement streams of SessionStreams from the achievements data source, the
 * local catalog in LocalDataStore and MediaRepository icon lookups. Network results are matched to
 * catalog entries by key and tier, limited to the default categories, and turned into domain
 * models. loadMostProgressedAchievements ranks upcoming and unearned achievements by progress,
 * while loadLatestEarnedAchievement picks the newest completed one and rejects it if it is older
 * than seven days. Both public methods swap the icon code for an icon href, keeping the code when
 * that lookup fails, and subscribe on the IO scheduler.
 */
package app.achievements2

import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AchievementsHelper
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.shared.network.features.achievements.models.UserAchievementModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import achievements.AchievementSet
import achievements.LatestAchievementDomainModel
import achievements.UpcomingAchievementDomainModel
import sessions.SessionStreams
import app.healthscore3.MediaRepository
import achievements3.AchievementsDataSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of [SessionStreams] that fetches the current user's achievements from the network
 * and maps them to achievement domain models.
 */
internal class AchievementRepositoryImpl constructor(
    private val userAchievementsNetworkDataSource: AchievementsDataSource,
    private val mediumDataSource: MediaRepository,
) : SessionStreams {

    /**
     * Sorts completed achievements newest first by DateUtils2.parseUtcOrNow of earnedDate and
     * emits the first one; ties keep the order from mapToAchievements because sortedByDescending
     * is stable.
     */
    private fun getLatestEarnedAchievement(): Single<LatestAchievementDomainModel> {
        return getEarnedAchievements()
            .map { achievements ->
                achievements.sortedByDescending { DateUtils2.parseUtcOrNow(it.earnedDate) }
            }
            .flatMap {
                // An empty list becomes an error instead of an empty emission, so callers of
                // loadLatestEarnedAchievement see a failure when nothing has been earned.
                it.firstOrNull()?.let { Single.just(it) }
                    ?: Single.error<LatestAchievementDomainModel>(NullPointerException("No earned achievements"))
            }
    }

    /**
     * Combines two groups into one AchievementSet: catalog entries that match a user achievement
     * on both key and tier, with progress as a ratio, and tier 0 catalog entries whose key has no
     * user achievement, at progress 0.
     */
    private fun getAllAchievements() = userAchievementsNetworkDataSource.getUpcomingAchievements()
        .map { userAchievements ->
            val defaultCategories = AchievementsHelper.defaultCategories()
            // Categories with no local entries return null and are dropped by mapNotNull.
            val allAchievements =
                defaultCategories.mapNotNull { LocalDataStore.getAchievementsByCategory(it.categoryString) }
                    .flatten()

            val earnedAchievements2 = userAchievements.flatMap { userAchievement ->
                allAchievements.filter {
                    // Both key and tier must match, so a user achievement whose tier is absent
                    // from the catalog adds nothing, and one matching several entries adds one
                    // model per entry.
                    userAchievement.achievement == it.key && userAchievement.tier == it.tier
                }.map {
                    UpcomingAchievementDomainModel(
                        iconCode = it.icon, name = it.name,
                        progress =  if (it.targetValue == 0) {
                            0.0
                        } else {
                            // Progress is value over target, e.g. value 30 against targetValue 120
                            // gives 0.25, and nothing caps it at 1; a zero target takes the branch
                            // above and yields 0.0 instead of dividing by zero.
                            userAchievement.value / it.targetValue.toDouble()
                        },
                    )
                }
            }

            // Tier 0 catalog achievements whose key matches none of the user's achievements
            var unearnedAchievements = AchievementsHelper.defaultCategories()
                .mapNotNull { LocalDataStore.getAchievementsByCategory(it.categoryString) }
                .flatten()
                .filter { it.tier == 0 }
            // Drops every tier 0 entry sharing a key with any user achievement, whatever tier the
            // user holds.
            userAchievements.forEach { userAchievement ->
                unearnedAchievements = unearnedAchievements.filter { it.key != userAchievement.achievement }
            }

            val unearnedAchievementsEvents =
                unearnedAchievements.map {
                    UpcomingAchievementDomainModel(
                        iconCode = it.icon,
                        name = it.name,
                        progress = 0.0,
                    )
                }

            AchievementSet(earnedAchievements2 + unearnedAchievementsEvents)
        }
        .flattenAsObservable {
           // Re-emits the combined list item by item and collects it into a new AchievementSet
           // with the same content.
           it.achievements
        }
        .toList().map { AchievementSet(it) }

    /**
     * Fetches the achievements for the current user from the achievements data source and filters out the achievements
     * that are not part of the default categories.
     * @return a single that emits a list of achievement wrapper objects.
     */
    private fun getEarnedAchievements() =
        userAchievementsNetworkDataSource.getCompletedAchievements()
            .map { achievements -> mapToAchievements(achievements, AchievementsHelper.defaultCategories()) }

    /**
     * Maps the user achievements to achievements using local data.
     * @param achievements user achievement list fetched from the network.
     * @param defaultCategories the default achievement categories to allow only specific achievements to be shown.
     * @return a list of achievement wrapper objects.
     */
    private fun mapToAchievements(
        achievements: List<UserAchievementModel>,
        defaultCategories: Array<Category>,
    ): List<LatestAchievementDomainModel> {
        val achievementApiObjects = mutableListOf<LatestAchievementDomainModel>()
        // Achievements with no local entry for their key and tier, or with a null category, are
        // skipped.
        achievements.forEach { achievement ->
            val localAchievement = LocalDataStore.getAchievement(achievement.achievement, achievement.tier)
            localAchievement?.let { localAchievementEntity ->
                localAchievementEntity.category?.let { category ->
                    for (defaultCategory in defaultCategories) {
                        // An entry is added once per default category that matches it, and
                        // ALL_GOALS_CATEGORIES matches any category, so one achievement can be
                        // added more than once.
                        if (category == defaultCategory.categoryString || defaultCategory == Category.ALL_GOALS_CATEGORIES) {
                            val achievementApiObject =
                                LatestAchievementDomainModel(
                                    iconCode = localAchievementEntity.icon,
                                    name = localAchievementEntity.name,
                                    earnedDate = achievement.earnedTime,
                                )
                            achievementApiObjects.add(achievementApiObject)
                        }
                    }
                }
            }
        }
        return achievementApiObjects
    }

    /**
     * Removes only a single leading slash, so "//a" becomes "/a".
     */
    private fun String.stripLeadingSlash(): String =
        if (this.startsWith('/')) this.substring(1) else this


    private fun getIconUrl(code: String) =
        mediumDataSource.getPreferredFormat(code, FormatType.IMAGE_TYPE, MediumType.ASSET_ICON_TYPE)
            .map {
                // A missing href becomes an empty string, which then replaces the icon code.
                it.href.orEmpty()
            }

    override fun loadMostProgressedAchievements(): Single<AchievementSet> = getAllAchievements()
        .map {
            // Orders by progress descending, then name ascending, and keeps at most three; e.g.
            // progress 0.9, 0.5, 0.5 and 0.2 keeps the first three, the two 0.5 entries ordered by
            // name.
            AchievementSet(it.achievements.sortedWith(compareBy({ -it.progress }, { it.name })).take(3))
        }
        .flattenAsObservable {
            it.achievements
        }
        .flatMap { achievement ->
            getIconUrl(achievement.iconCode.orEmpty().stripLeadingSlash())
                .map { iconHref ->
                    achievement.copy(iconCode = iconHref)
                }
                .onErrorReturn { achievement }
                .toObservable()
        }
        .toList()
        .map { AchievementSet(it) }
        .subscribeOn(Schedulers.io())

    /**
     * Fails with NullPointerException from getLatestEarnedAchievement when nothing is earned; an
     * icon lookup failure only keeps the original icon code.
     */
    override fun loadLatestEarnedAchievement(): Single<LatestAchievementDomainModel> = getLatestEarnedAchievement()
        .flatMap { latestAchievement ->
            getIconUrl(latestAchievement.iconCode.orEmpty().stripLeadingSlash())
                .map { iconHref ->
                    latestAchievement.copy(iconCode = iconHref)
                }
                .onErrorReturn { latestAchievement }
        }.flatMap {
            // Parsed with DateUtils2.parseDateOrNull, unlike the sort, which used parseUtcOrNow;
            // an absent date gives null.
            val earnedDate = it.earnedDate?.let { date -> DateUtils2.parseDateOrNull(date)?.time }
            when {
                // A null date or one before the getDaysAgoMillis(7) cutoff fails; e.g. an
                // achievement earned ten days ago errors, one earned two days ago is emitted.
                earnedDate == null || earnedDate < DateUtils2.getDaysAgoMillis(7) -> Single.error<LatestAchievementDomainModel>(IllegalStateException("No earned achievements in last seven days"))
                else -> Single.just(it)
            }
        }
        .subscribeOn(Schedulers.io())


}
