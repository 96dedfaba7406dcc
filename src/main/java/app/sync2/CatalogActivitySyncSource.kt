/*
 * Downloads catalog activities, converts each one into a CatalogActivity row and saves the rows
 * locally. syncCatalogActivities builds the first query and then recurses on each next link.
 * Subscribers of toObservable receive only the first page's result. Later pages are still fetched,
 * saved and announced through a sticky SyncCatalogActivitiesEvent before the stream completes.
 * syncAndDiscard runs the same chain but emits nothing.
 */
package app.sync2

import app.challenge.CatalogRepository
import app.net.links.LinkParser
import app.resources.MainApplication
import com.ralnoto.tracker.legacy.model.beans.CatalogActivityDatum
import com.ralnoto.tracker.legacy.model.beans.CatalogActivityResult
import com.ralnoto.tracker.legacy.model.db.CatalogActivity
import com.ralnoto.tracker.legacy.model.events.SyncCatalogActivitiesEvent
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateParams
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import io.reactivex.Observable
import de.greenrobot.event.EventBus

class CatalogActivitySyncSource(
        private val refresh: Boolean
) : SyncTask<CatalogActivityResult> {

    override fun toObservable(): Observable<CatalogActivityResult> {
        return syncCatalogActivities()
    }

    /**
     * The first parameter is the row being filled and the second is the downloaded datum. The
     * first split with unit kilometer sets splitMeters and the first with unit mile sets
     * splitMiles; a missing unit leaves its field unchanged. Any exception is logged and
     * swallowed, so a failing mile value keeps a kilometer value that was already set.
     */
    private fun parseSplits(activity: CatalogActivity, convertedDatum: CatalogActivityDatum) {
        try {
            convertedDatum.splits?.let {
                val splitMeters: CatalogActivityDatum.CatalogSplit? = it.firstOrNull { "kilometer" == it.unit }
                splitMeters?.value?.let {
                    activity.splitMeters = it.toBigDecimal().toDouble()
                }
                val splitMiles: CatalogActivityDatum.CatalogSplit? = it.firstOrNull { "mile" == it.unit }
                splitMiles?.value?.let {
                    activity.splitMiles = it.toBigDecimal().toDouble()
                }
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }
    }

    private fun syncCatalogActivities(queryParams: MutableMap<String, String>? = null): Observable<CatalogActivityResult> {
        var query = queryParams
        val prefs = MainApplication.getInstance().settings
        // Only the top-level call passes a null map; recursive calls pass the parsed next-link
        // query as is. Date parameters therefore go on the first request only, and only when
        // LocalDataStore reports activities as already synced.
        if (query == null) {
            query = mutableMapOf<String, String>()
            val needDelta = LocalDataStore.isActivitiesSynced()
            if (needDelta) {
                DateParams.addDateParams(prefs.activitiesLastSync, query)
            }
        }
        return CatalogRepository.getInstance().getCatalogActivity(query, refresh)
                .concatMap { result ->
                    LocalDataStore.saveModels { convertDatums(result) }
                    // The sync time is set once the last page is saved, to the time that page
                    // arrived.
                    val parser = LinkParser(result.links, "next")
                    // The next page is fetched after this page is emitted.
                    EventBus.getDefault().postSticky(SyncCatalogActivitiesEvent())
                    if (parser.query != null) {
                        // ignoreElements drops the results of every later page, so downstream sees
                        // one result while the remaining pages are still requested and saved
                        // before completion.
                        Observable.just(result).concatWith(syncCatalogActivities(parser.parseQuery()).ignoreElements())
                    } else {
                        prefs.activitiesLastSync = System.currentTimeMillis()
                        Observable.just(result)
                    }
                }
    }

    private fun convertDatums(result: CatalogActivityResult): List<CatalogActivity> {
        val data = result.data
        val activities: MutableList<CatalogActivity> = mutableListOf()
        for (datum in data) {
            val convertedDatum = CatalogActivity()
            convertedDatum.key = datum.key
            convertedDatum.kind = datum.kind
            convertedDatum.modificationTime = datum.modificationTime
            convertedDatum.name = datum.name
            convertedDatum.normpower = datum.normpower
            convertedDatum.speedLimit = datum.speedlimit
            convertedDatum.phrase = datum.phrase
            convertedDatum.icon = datum.icon
            convertedDatum.valid = datum.valid

            val values = datum.values
            // With an empty values list, workoutValues keeps whatever value a new CatalogActivity
            // starts with.
            if (!values.isEmpty()) {
                convertedDatum.workoutValues = datum.values.toTypedArray()
            }

            parseSplits(convertedDatum, datum)
            activities.add(convertedDatum)
        }
        return activities
    }

    /**
     * Each result is replaced by an empty observable, so the caller only learns of completion or
     * error. T is left free so the call fits inside a stream of any element type.
     */
    fun <T> syncAndDiscard(): Observable<T> {
        return syncCatalogActivities()
                .flatMap { Observable.empty<T>() }
    }
}
