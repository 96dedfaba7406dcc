/*
 * Downloads weight entries page by page and stores them as DBWeight rows already marked synced.
 * Each raw page passes through wrapWeightsResult. A wrapper without a value ends that branch with
 * no items. Otherwise the page's rows are saved in one transaction, and a "next" link queues the
 * following page after this one, with that page's items dropped. Only the last page stamps the
 * weights sync time.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.ralnoto.tracker.legacy.model.beans.WeightsResult
import com.ralnoto.tracker.legacy.model.db.DBWeight
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import app.net.links.LinkParser
import app.net.links.getSelfLink
import app.resources.MainApplication
import io.reactivex.Observable
import java.util.Date

class WeightsSync(private val forceRefresh: Boolean) : SyncTask<WeightsResult> {
    private fun syncWeights(prevParams: MutableMap<String, String>? = null): Observable<WeightsResult> {
        val params = prevParams
        // Null only on the first call, so limit 250 and deleted=false are sent with later pages
        // only.
        if (params != null) {
            params.put("limit", "250")
            params.put("deleted", "false")
        }

        return ApiService.getInstance()
                .getWeights(params, forceRefresh)
                .flatMap { ApiService.getInstance().wrapWeightsResult(it) }
                .flatMap {
                    // The wrapped result may carry no value; that case logs, skips the database
                    // writes and emits nothing.
                    val result = it.value
                    // handle nulls first
                    if (result == null) {
                        AppLog.logError("WeightsSyncTask", "WeightsResult is empty. Skipping sync.")
                        return@flatMap Observable.empty<WeightsResult>()
                    }

                    // write to db
                    ActiveAndroid.beginTransaction()
                    try {
                        for (datum in result.data) {
                            val weight = DBWeight.DatumBuilder()
                                    .modificationTime(datum.modificationTime)
                                    .expirationTime(datum.expirationTime)
                                    .mass(datum.mass)
                                    .fatMass(datum.fatMass)
                                    .time(datum.time)
                                    .valid(datum.valid)
                                    .self(datum.links.getSelfLink())
                                    .source(datum.source)
                                    .deletable(datum.deletable)
                                    .build()
                            // Rows received from the server are stored as already synced.
                            weight.synced = true
                            weight.save()
                        }
                        ActiveAndroid.setTransactionSuccessful()
                    } finally {
                        ActiveAndroid.endTransaction()
                    }

                    // update info + check if new sync is necessary
                    val links = LinkParser(result.links, "next")
                    if (links.query != null) {
                        // Returning here skips the stamp below. concatWith fetches the next page
                        // only after this page's result has been emitted.
                        return@flatMap Observable.just(result).concatWith(syncWeights(links.parseQuery()).ignoreElements())
                    } else {
                        MainApplication.getInstance().settings.setWeightsLastSync(Date().time)
                    }

                    // Reached only on the last page, after the sync time was stamped.
                    Observable.just(result)
                }
    }

    override fun toObservable(): Observable<WeightsResult> {
        return syncWeights()
    }
}
