/*
 * Downloads heart-rate records from the server page by page and merges them into the local
 * DBHeartrate table. toObservable starts fetchHeartrates with no arguments, so the first query is
 * built from the stored last-sync date. Each page is processed by the ApiService and turned into
 * models by toEntities, which uses resolveEndTime to fill in a missing end time. The models are
 * then saved, the stored last-sync date is moved forward, and the page's next link is followed.
 * Subscribers receive only the first page's result.
 */
package app.sync2

import android.text.TextUtils
import com.activeandroid.Model
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.HeartrateDatum
import com.ralnoto.tracker.legacy.model.beans.HeartratesResult
import com.ralnoto.tracker.legacy.model.db.DBHeartrate
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateParams
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import app.net.links.LinkParser
import app.net.links.getSelfLink
import app.resources.MainApplication
import io.reactivex.Observable
import java.util.ArrayList

class HeartrateSyncTask(private val forceSync: Boolean) : SyncTask<HeartratesResult> {

    override fun toObservable(): Observable<HeartratesResult> {
        return fetchHeartrates()
    }

    /**
     * Picks the end time in order of precedence: the server record's value, then the one already
     * on the local row, then the start time plus 60000 ms. For example, a start of 08:30:00 UTC
     * with both end times empty yields 08:31:00 UTC.
     */
    private fun resolveEndTime(datum: HeartrateDatum, heartrate: DBHeartrate): String? {
        var endTime: String? = datum.endTime
        if (TextUtils.isEmpty(endTime)) {
            endTime = heartrate.endTime
            if (TextUtils.isEmpty(endTime)) {
                // Fall back to one minute after the start time
                val time = DateUtils2.parseUtcDate(datum.time).time
                endTime = DateUtils2.formatIsoUtc(java.util.Date(time + 60000))
            }
        }
        return endTime
    }

    /**
     * params is null only on the first call; recursive calls pass the query parsed from the
     * previous page's next link and use it as is.
     */
    private fun fetchHeartrates(
        params: Map<String, String>? = null
    ): Observable<HeartratesResult> {
        val dataStore = MainApplication.getInstance().settings
        var queryParams: Map<String, String>
        if (params != null) {
            queryParams = params
        } else {
            // The first page asks for up to 250 records, deleted ones included, filtered by date
            // parameters derived from the last stored sync date.
            queryParams = mutableMapOf(
                "limit" to "250",
                "deleted" to "true"
            )
            // addDateParams writes into queryParams, which is why the map is created mutable.
            DateParams.addDateParams(dataStore.heartratesLastSync, queryParams)
        }
        return ApiService.getInstance().heartratesPage(queryParams, forceSync)
                .flatMap { ApiService.getInstance().processHeartrates(it) }
                .flatMap { cacheHolder ->
                    val entries = cacheHolder.value
                    // A missing payload is logged and nothing is emitted; the last sync date is not
                    // moved forward.
                    if (entries == null) {
                        AppLog.logError("HeartRatesSyncTask", "HeartratesResult is empty. Skipping sync.")
                        Observable.empty<HeartratesResult>()
                    } else {
                        // The page is saved before the last-sync date is advanced and before the
                        // next page is requested.
                        LocalDataStore.saveModels { toEntities(entries) }
                        // The new last-sync value is derived by latestDate from this page's
                        // records together with the previously stored value.
                        val lastSync = OwnershipUtils.latestDate(
                            entries.data,
                            dataStore.heartratesLastSync
                        ).time
                        dataStore.heartratesLastSync = lastSync

                        val linkParser = LinkParser(entries.links, "next")
                        // A page without a next link ends the recursion.
                        if (linkParser.query != null) {
                            // The next page is fetched after this one; only this one is emitted.
                            Observable.just(entries).concatWith(fetchHeartrates(linkParser.parseQuery()).ignoreElements())
                        } else {
                            Observable.just(entries)
                        }
                    }
                }

    }

    /**
     * Builds the models to save for one page. Rows are matched to records by the Time column
     * alone, so records sharing a time all map to the single row returned by executeSingle.
     */
    private fun toEntities(result: HeartratesResult): Collection<Model> {
        val data = result.data
        val items = ArrayList<Model>()
        for (datum in data) {
            val existingBean = Select().from(DBHeartrate::class.java).where("Time = ?", datum.time).executeSingle<DBHeartrate>()
            if (existingBean != null) {
                // A local row that is not marked synced is left as it is and not added to the save
                // list, so the server copy does not overwrite it.
                if (existingBean.synced) {
                    existingBean.expirationTime = datum.expirationTime
                    existingBean.modificationTime = datum.modificationTime
                    existingBean.resting = datum.resting
                    existingBean.maximum = datum.maximum
                    existingBean.time = datum.time
                    existingBean.valid = datum.valid
                    existingBean.selfLink = datum.links.getSelfLink()
                    existingBean.endTime = resolveEndTime(datum, existingBean)
                    existingBean.synced = true
                    existingBean.source = datum.source
                    existingBean.deletable = datum.deletable
                    items.add(existingBean)
                }
                continue
            }
            // A new row is created only when the record carries a resting value; records without
            // one are dropped.
            if (datum.resting != null) {
                val heartrate = DBHeartrate.DatumBuilder()
                    .expirationTime(datum.expirationTime)
                    .modificationTime(datum.modificationTime)
                    .resting(datum.resting)
                    .maximum(datum.maximum)
                    .time(datum.time)
                    .valid(datum.valid)
                    .self(datum.links.getSelfLink())
                    .source(datum.source)
                    .deletable(datum.deletable)
                    .build()
                // The end time is set after build, so the just-built row serves as the second
                // fallback in resolveEndTime.
                heartrate.endTime = resolveEndTime(datum, heartrate)
                heartrate.synced = true
                items.add(heartrate)
            }
        }

        return items
    }
}
