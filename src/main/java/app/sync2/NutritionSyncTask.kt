/*
 * Downloads nutrition records page by page and saves each page locally as it arrives. toObservable
 * fetches the first page. map converts and saves each page's data. concatMap then reads the page's
 * "next" link and recursively fetches that page. Only the first page's result reaches subscribers,
 * because deeper pages pass through ignoreElements and are just fetched and saved. The last-sync
 * time is written only when a page without a next link is reached.
 */
package app.sync2

import app.resources.MainApplication
import com.ralnoto.tracker.legacy.model.beans.NutritionDatum
import com.ralnoto.tracker.legacy.model.beans.NutritionResult
import com.ralnoto.tracker.legacy.model.db.Nutrition
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import io.reactivex.Observable
import app.net.links.LinkParser

class NutritionSyncTask(private val forceRefresh: Boolean) :
    SyncTask<NutritionResult> {

    override fun toObservable(): Observable<NutritionResult> =
        syncNutrition()

    /**
     * query is null for the first page, so no limit is added there. For later pages it is the
     * parsed next-link query, and put overwrites any limit the link carried with 250.
     */
    private fun syncNutrition(query: MutableMap<String, String>? = null): Observable<NutritionResult> {
        query?.put("limit", "250")
        val page  =
            ApiService.getInstance().getNutrition(query, forceRefresh)
        // map saves a page before concatMap inspects its links, so each page is stored before the
        // next one is requested.
        return page.map(this::unwrapResult).concatMap { result ->
            val nextPage = LinkParser(result.links, "next")
            // Example: with three pages, page 1's result is emitted and pages 2 and 3 are then
            // fetched and saved silently. Page 3 has no next query, so it records the sync time.
            nextPage.query?.let {
                Observable.just(result).concatWith(syncNutrition(nextPage.parseQuery()).ignoreElements())
            } ?: run {
                // An error on any earlier page ends the chain before this line, which leaves the
                // previous last-sync time in place.
                MainApplication.getInstance().settings.setNutritionLastSync(System.currentTimeMillis())
                Observable.just(result)
            }
        }
    }

    private fun unwrapResult(result: NutritionResult): NutritionResult {
        // The block returns the converted list, or null when the page has no data.
        LocalDataStore.saveModels {
            result.data?.let {
               convertData(it)
            }
        }
        return result
    }

    /**
     * Copies each field one to one and keeps input order. An empty list gives an empty result.
     */
    private fun convertData(data: List<NutritionDatum>): MutableList<Nutrition> =
        mutableListOf<Nutrition>().apply {
            for (n in data) {
                val nut =
                    Nutrition.Builder()
                        .expirationTime(n.expirationTime)
                        .q01(n.q01)
                        .q02(n.q02)
                        .q03(n.q03)
                        .q04(n.q04)
                        .q05(n.q05)
                        .q06(n.q06)
                        .q07(n.q07)
                        .q08(n.q08)
                        .q09(n.q09)
                        .q10(n.q10)
                        .q11(n.q11)
                        .q12(n.q12)
                        .q13(n.q13)
                        .q14(n.q14)
                        .q15(n.q15)
                        .q16(n.q16)
                        .q17(n.q17)
                        .q18(n.q18)
                        .q19(n.q19)
                        .q20(n.q20)
                        .q21(n.q21)
                        .q22(n.q22)
                        .q23(n.q23)
                        .q24(n.q24)
                        .q25(n.q25)
                        .q26(n.q26)
                        .q27(n.q27)
                        .q28(n.q28)
                        .q29(n.q29)
                        .q30(n.q30)
                        .q31(n.q31)
                        .q32(n.q32)
                        .q33(n.q33)
                        .q34(n.q34)
                        .q35(n.q35)
                        .q36(n.q36)
                        .time(n.time)
                        .valid(n.valid)
                        .modificationTime(n.modificationTime)
                        .build()
                add(nut)
            }
        }
}
