/*
 * Downloads the achievement catalog page by page and saves it locally. On the first call, date
 * params from the last achievements sync are added only when achievements were synced before, so a
 * first run asks for the whole catalog. Each page is saved, the sync time is stamped, and a "next"
 * link makes map fetch the following page recursively and block until it finishes. The returned
 * observable therefore emits one result, the first page's, after all pages are stored.
 */
package app.sync2

import com.ralnoto.tracker.legacy.model.beans.CatalogAchievementsResult
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement
import com.ralnoto.tracker.legacy.model.events.SyncCatalogActivitiesEvent
import com.ralnoto.tracker.legacy.utils.DateParams
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import app.challenge.CatalogRepository
import app.net.links.LinkParser
import app.resources.MainApplication
import io.reactivex.Observable
import de.greenrobot.event.EventBus

class CatalogAchievementsSync(private val forceRefresh: Boolean) : SyncTask<CatalogAchievementsResult> {
    private fun syncCatalogAchievements(prevParams: MutableMap<String, String>? = null): Observable<CatalogAchievementsResult> {
        // Only the outermost call gets null here. Recursive calls pass the query parsed from the
        // previous page's next link.
        var params = prevParams
        if (params == null) {
            params = mutableMapOf()
            val hasAchievements = LocalDataStore.isAchievementsSynced()
            if (hasAchievements) {
                DateParams.addDateParams(MainApplication.getInstance().settings.getAchievementsLastSync(), params)
            }
        }
        return CatalogRepository.getInstance()
                .getAchievements(params, forceRefresh)
                .map {
                    LocalDataStore.saveModels { buildAchievements(it) }
                    // Rewritten after every page, so the final value is the time the last page was
                    // stored.
                    MainApplication.getInstance().settings.setAchievementsLastSync(System.currentTimeMillis())

                    val links = LinkParser(it.links, "next")
                    if (links.query != null) {
                        // blockingAwait holds this map until every later page is saved. An error
                        // from a later page is thrown here and fails the whole chain.
                        syncCatalogAchievements(links.parseQuery()).ignoreElements().blockingAwait()
                    }

                    // Posted once per page, and because the recursion runs first, the deepest page
                    // posts before the earlier ones.
                    EventBus.getDefault().postSticky(SyncCatalogActivitiesEvent())
                    it
                }
    }

    /**
     * Copies each datum's fields onto a new CatalogAchievement. Null data gives an empty list, so
     * that page saves nothing.
     */
    private fun buildAchievements(catalogAchievementsResult: CatalogAchievementsResult): MutableCollection<CatalogAchievement> {
        val data = catalogAchievementsResult.data
        val achievements = ArrayList<CatalogAchievement>()
        if (data != null) {
            for (datum in data) {
                val achievement = CatalogAchievement()
                achievement.setKey(datum.key)
                achievement.setKind(datum.kind)
                achievement.setModificationTime(datum.modificationTime)
                achievement.setName(datum.name)
                achievement.setIcon(datum.icon)
                achievement.setValid(datum.valid)
                achievement.setCategory(datum.category)
                achievement.setTier(datum.tier)
                achievement.setUnit(datum.unit)
                achievement.setTargetValue(datum.targetValue)
                achievement.setDescription(datum.description)
                achievement.setAction(datum.action)
                achievements.add(achievement)
            }
        }
        return achievements
    }

    override fun toObservable(): Observable<CatalogAchievementsResult> {
        return syncCatalogAchievements()
    }

    /**
     * Runs the full sync but maps every result to an empty observable, so the caller gets only
     * completion or error, typed as whatever T it asks for.
     */
    fun <T> syncAllAchievements() : Observable<T> {
        return syncCatalogAchievements()
                .flatMap { Observable.empty<T>() }
    }
}
