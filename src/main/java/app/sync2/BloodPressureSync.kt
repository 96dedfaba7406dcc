/*
 * Pulls blood pressure readings from the server page by page and merges them into the local
 * DBBloodPressure table. requestPage fetches one page and stores it through saveBloodPressures. It
 * then matches each reading to a local row by its Time, inserting new readings through
 * saveNewDatum or overwriting synced rows through copyDatumInto. Next it advances
 * bloodPressureLastSync and follows the page's "next" link recursively. The observable emits only
 * the first page's result but completes only after every later page has been processed.
 */
package app.sync2

import app.net.links.LinkParser
import app.net.links.getSelfLink
import app.resources.MainApplication
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum
import com.ralnoto.tracker.legacy.model.beans.BloodpressuresResult
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateParams
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Observable

class BloodPressureSync(private val interactive: Boolean) : SyncTask<BloodpressuresResult> {
    override fun toObservable(): Observable<BloodpressuresResult> {
        return requestPage(null)
    }

    /**
     * nextParams is null only for the first page. Later pages reuse the query of the "next" link
     * as it stands, so the limit, the deleted flag and the last-sync date are set up only on the
     * first call.
     */
    private fun requestPage(nextParams: MutableMap<String, String>?): Observable<BloodpressuresResult> {
        val settings = MainApplication.getInstance().settings
        val params = nextParams ?: mapOf(
            "limit" to "250",
            "deleted" to "true"
        ).also {
            DateParams.addDateParams(settings.bloodPressureLastSync, it)
        }
        return ApiService.getInstance().getBloodPressures(params, interactive)
            .flatMap { ApiService.getInstance().saveBloodPressures(it) }
            .map { it.value ?: BloodpressuresResult() }
            .doOnNext { result ->
                result.data?.let { items ->
                    val itemList = items.filterNotNull()
                    itemList
                        .forEach { datum ->
                            // clash detection (time)
                            val existingBloodPressure = Select().from(DBBloodPressure::class.java)
                                .where("Time = ?", datum.time)
                                .executeSingle<DBBloodPressure>()

                            // A local row with the same time that is not yet synced matches
                            // neither branch and is left as it is, so readings that have not been
                            // uploaded are not overwritten by server data.
                            when {
                                // no existing bp with same time -> save
                                existingBloodPressure == null -> saveNewDatum(datum)
                                // existing bp with same time -> overwrite if already synced
                                existingBloodPressure.synced -> {
                                    copyDatumInto(existingBloodPressure, datum)
                                }
                            }
                        }

                    // This runs only after every item on the page has been merged. If a database
                    // call above throws, the marker stays unchanged and the same range is
                    // requested again on the next sync.
                    settings.bloodPressureLastSync =
                        OwnershipUtils.latestDate(itemList, settings.bloodPressureLastSync).time

                } ?: AppLog.logWarning(
                    "BloodPressuresSyncTask",
                    "BloodpressuresResult is empty. Skipping sync."
                )
            }
            .concatMap { result ->
                if (result.data == null) {
                    Observable.just(result)
                } else {
                    val selfLink = LinkParser(result.links, "next")
                    if (selfLink.query != null) {
                        // ignoreElements drops the later pages' results, so subscribers receive
                        // one item, the first page, while completion and any error of later pages
                        // still pass through. Each page is fetched only after the previous one has
                        // been merged.
                        Observable.just(result).concatWith(requestPage(selfLink.parseQuery()).ignoreElements())
                    } else {
                        Observable.just(result)
                    }
                }
            }
    }

    /**
     * Inserts a server reading already marked as synced, carrying the server id and its self link,
     * without notifying the content resolver.
     */
    private fun saveNewDatum(datum: BloodPressureDatum) {
        DBBloodPressure.DatumBuilder()
            .modificationTime(datum.getModificationTime())
            .systolic(datum.getSystolic())
            .diastolic(datum.getDiastolic())
            .time(datum.getTime())
            .valid(datum.getValid())
            .synced(true)
            .fenveriaId(datum.id)
            .self(datum.getLinks().getSelfLink())
            .source(datum.getSource())
            .deletable(datum.getDeletable())
            .build().saveWithoutNotifyingContentResolver()
    }

    /**
     * Overwrites every server-provided field of a synced local row. The synced flag is left alone,
     * since only synced rows reach this method.
     */
    private fun copyDatumInto(
        existingBloodPressure: DBBloodPressure,
        datum: BloodPressureDatum
    ) {
        existingBloodPressure.modificationTime = datum.getModificationTime()
        existingBloodPressure.systolic = datum.getSystolic()
        existingBloodPressure.diastolic = datum.getDiastolic()
        existingBloodPressure.time = datum.getTime()
        existingBloodPressure.valid = datum.getValid()

        existingBloodPressure.fenveriaId = datum.id
        existingBloodPressure.selfLink = datum.getLinks().getSelfLink()
        existingBloodPressure.source = datum.getSource()
        existingBloodPressure.deletable = datum.getDeletable()
        existingBloodPressure.saveWithoutNotifyingContentResolver()
    }
}
