/*
 * Downloads bloodwork entries page by page and stores them locally. syncBloodworks requests a page
 * and merges its entries through mergeBloodworks inside LocalDataStore.saveModels. It then
 * advances the stored bloodwork sync time and follows the page's next link by calling itself. The
 * observable from toObservable therefore emits one Unit only after the last page is handled.
 */
package app.sync2

import app.net.links.LinkParser
import app.resources.MainApplication
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum
import com.ralnoto.tracker.legacy.model.db.DBBloodwork
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Observable

class BloodworkSyncSource(
        private val queryParams: MutableMap<String, String>? = null,
        private val fullSync: Boolean
) : SyncTask<Unit> {

    override fun toObservable(): Observable<Unit> {
        return syncBloodworks(queryParams)
    }

    private fun saveBloodworks(datums: List<BloodworkDatum>) {
        LocalDataStore.saveModels { mergeBloodworks(datums) }
    }

    private fun mergeBloodworks(datums: List<BloodworkDatum>): Collection<DBBloodwork> {
        val result: MutableList<DBBloodwork> = mutableListOf()
        datums.forEach { datum ->
            var bloodwork = Select()
                    .from(DBBloodwork::class.java)
                    .where("Time= ?", datum.time)
                    .executeSingle<DBBloodwork>()
            // A new entity built from the datum and marked synced is used when no row has that
            // Time or when the datum is valid. Only an invalid datum whose time matches a stored
            // row keeps that row, which is then flagged invalid.
            if (bloodwork == null || datum.valid) {
                bloodwork = DBBloodwork.fromBloodworkDatum(datum)
                bloodwork.synced = true
            } else {
                bloodwork.valid = false
            }
            result.add(bloodwork)
        }
        return result
    }

    private fun syncBloodworks(queryParams: MutableMap<String, String>?): Observable<Unit> {
        // The page size is written into the caller's own map. When the map is null nothing is
        // added, so that request carries no limit.
        queryParams?.put("limit", "250")
        return ApiService.getInstance()
                .getBloodworks(queryParams, fullSync)
                .flatMap { result ->
                    result.data?.let { items ->
                        items.filterNotNull()?.let { data ->
                            saveBloodworks(data)
                            // update last sync time
                            val prefs = MainApplication.getInstance().settings
                            val lastSync = prefs.bloodworksLastSync
                            // The stored time becomes the date latestDate picks from this page's
                            // entries and the previous value, and it is updated once for each page
                            // that has data.
                            val modificationDate = OwnershipUtils
                                    .latestDate(data, lastSync)
                            prefs.bloodworksLastSync = modificationDate.time
                        }
                    }
                    // Following a next link calls syncBloodworks again and continues with the
                    // returned observable, so later pages load as part of this sync.
                    val parser = LinkParser(result.links, "next")
                    if (parser.query != null) {
                        syncBloodworks(parser.parseQuery())
                    } else {
                        Observable.just(Unit)
                    }
                }
    }
}
