/*
 * Downloads lifestyle entries page by page and saves each datum as a DBLifestyle row. doOnNext
 * writes a page in one ActiveAndroid transaction before concatMap looks for a "next" link. If
 * there is a link, the page is emitted and the following page is fetched after it with its items
 * dropped. If not, the lifestyle sync time is stamped. The result is one emission, the first page,
 * and completion once the last page is saved.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.ralnoto.tracker.legacy.model.beans.LifestylesResult
import com.ralnoto.tracker.legacy.model.db.DBLifestyle
import com.ralnoto.tracker.legacy.network.service.ApiService
import app.net.links.LinkParser
import app.resources.MainApplication
import io.reactivex.Observable
import java.util.Date

class LifestylesSync(private val forceRefresh: Boolean) : SyncTask<LifestylesResult> {
    private fun syncLifestyles(prevParams: MutableMap<String, String>? = null): Observable<LifestylesResult> {
        // The first call passes null, so that request carries no params. The limit of 250 is added
        // only to the queries of later pages.
        val params = prevParams
        if (params != null) {
            params.put("limit", "250")
        }

        return ApiService.getInstance()
                .getLifestyles(params, forceRefresh)
                .doOnNext {
                    // write to db
                    ActiveAndroid.beginTransaction()
                    try {
                        for (datum in it.data) {
                            DBLifestyle.LifestyleBuilder()
                                    .alcohol(datum.alcohol)
                                    .coffee(datum.coffee)
                                    .expirationTime(datum.expirationTime)
                                    .exerciseLevel(datum.exerciseLevel)
                                    .smokingEver(datum.smokingEver)
                                    .smokingNow(datum.smokingNow)
                                    .smokingProduct(datum.smokingProduct)
                                    .smokingQuantity(datum.smokingQuantity)
                                    .smokingQuit(datum.smokingQuit)
                                    .smokingStart(datum.smokingStart)
                                    .time(datum.time)
                                    .build()
                                    .save()
                        }
                        ActiveAndroid.setTransactionSuccessful()
                    } finally {
                        ActiveAndroid.endTransaction()
                    }
                }
                .concatMap {
                    // update info + check if new sync is necessary
                    val links = LinkParser(it.links, "next")
                    if (links.query != null) {
                        // ignoreElements drops the later pages' emissions, while their doOnNext
                        // still saves their rows.
                        Observable.just(it).concatWith(syncLifestyles(links.parseQuery()).ignoreElements())
                    } else {
                        // Reached only on the page without a next link, so the stamp is set once
                        // per full pass.
                        MainApplication.getInstance().settings.setLifestyleLastSync(Date().time)
                        Observable.just(it)
                    }
                }
    }

    override fun toObservable(): Observable<LifestylesResult> {
        return syncLifestyles()
    }

}
