/*
 * Downloads BMI pages from the server, saves each page's entries locally as synced rows, and
 * follows the next link until a page has none. Only the first page is emitted downstream. Later
 * pages are still saved, but their emissions are dropped by ignoreElements, while their errors
 * still propagate.
 */
package app.sync2

import com.ralnoto.tracker.legacy.model.beans.BMIsResult
import com.ralnoto.tracker.legacy.model.db.DBBMI
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import io.reactivex.Observable
import java.util.concurrent.Callable
import app.net.links.LinkParser
import app.resources.MainApplication

/**
 * Fetches bmi values from a server.
 */
class BmiSync(private val force: Boolean) : SyncTask<BMIsResult> {

    override fun toObservable(): Observable<BMIsResult> = syncBMIs()

    private fun syncBMIs(queries: MutableMap<String, String>? = null): Observable<BMIsResult> {
        // On the first call queries is null, so only pages reached through a next link carry the
        // limit of 250.
        queries?.put("limit", "250")
        return ApiService.getInstance().getBmis(queries, force)
            .concatMap { bmisResult ->
                LocalDataStore.saveModels(Callable { bmisResult.toDbBmis() })
                val links = LinkParser(bmisResult.links, "next")
                if (links.query != null) {
                    Observable.just(bmisResult).concatWith(syncBMIs(links.parseQuery()).ignoreElements())
                } else {
                    // The last-sync time is recorded only when the final page is reached.
                    MainApplication.getInstance().settings.setBmisLastSync(System.currentTimeMillis())
                    Observable.just(bmisResult)
                }
            }
    }

    /**
     * Entries come from the server, so each built row is flagged synced.
     */
    private fun BMIsResult.toDbBmis(): Collection<DBBMI> =
        data.map { bmiDatum ->
            DBBMI.DatumBuilder()
                .modificationTime(bmiDatum.modificationTime)
                .expirationTime(bmiDatum.expirationTime)
                .bmi(bmiDatum.bmi)
                .time(bmiDatum.time)
                .valid(bmiDatum.valid)
                .build()
                .also { dbBMI -> dbBMI.isSynced = true }
        }
}
