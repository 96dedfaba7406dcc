/*
 * Pages through a collection of extra data by following its "next" links, fetching each page with
 * the same nested extras through ExtraDataManager.getCollection. next delivers one page per call
 * on the main scheduler and records the following page's URL, while getAll fetches every remaining
 * page in one chain. Both paths keep items, which is either replaced by the latest page or, when
 * appending, merged with earlier pages.
 */
package app.extradata

import app.auth.AuthErrorClassifier
import app.client.SchedulerProvider
import app.client.findLinkHrefOrEmpty
import app.di3.CallbackObserver
import app.mapper.LinkMapper
import app.rx.DisposableHolder
import app.rx.mergeIdentifiables
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.model.Collection
import com.fenveria.model.ExtraData
import com.fenveria.model.Identifiable
import com.fenveria.model.ObjectWithLinks
import com.fenveria.model.Paginator
import io.reactivex.Observable

class ExtraDataPaginator<T: Identifiable>(next: String, private val appending: Boolean, private val type: Class<T>, private val extraData: List<ExtraData>, private val schedulerProvider: SchedulerProvider): Paginator<T> {

    /**
     * An empty string means there are no further pages; hasNext and both entry points test for
     * that.
     */
    private var nextUrl = next
    private var items: List<T> = emptyList()
    /**
     * Non-null only while a next() request is in flight; both callbacks reset it so that another
     * page can be requested.
     */
    private var disposable: DisposableHolder? = null
    
    // A request already in flight is returned instead of starting another one.
    override fun next(onSuccess: ((items: List<T>, nextPage: Paginator<T>) -> Unit), errorCallback: ((e: FenveriaSdkException) -> Unit)?): DisposableHolder? {
        if (disposable == null && nextUrl.isNotEmpty()) {
            disposable = requestPage(nextUrl, onSuccess, errorCallback)
        }
        return disposable
    }

    override fun hasNext() = nextUrl.isNotEmpty()

    /**
     * When no page is left, this emits the items already held, e.g. an empty list for a paginator
     * created with an empty next URL.
     */
    override fun getAll(params: Map<String, String>): Observable<List<T>> {
        if (nextUrl.isNotEmpty()) {
            return requestPage(nextUrl, params)
        } else {
            return Observable.fromCallable { items }
        }
    }

    // Follows the "next" links until the last page and emits the collected items.
    private fun requestPage(url: String, params: Map<String, String>): Observable<List<T>> {
        return ExtraDataManager.getCollection(url, extraData, type, params).flatMap {
            val extraCollection = (it as Collection<T>)
            val data = extraCollection.data
            val nextLink = extraCollection.links.map { LinkMapper.toLinkNetwork(it) }.findLinkHrefOrEmpty("next")
            // Items accumulate across the recursive calls, so with appending the final emission
            // holds every page merged.
            items = if (appending) mergeIdentifiables(items, data) else data
            if (nextLink.isNotEmpty()) {
                requestPage(nextLink, params)
            } else {
                Observable.fromCallable { items }
            }
        }
    }

    private fun requestPage(url: String, callback: ((items: List<T>, nextPage: Paginator<T>) -> Unit), errorCallback: ((e: FenveriaSdkException) -> Unit)?): DisposableHolder {
        val subscription = ExtraDataManager.getCollection(url, extraData, type)
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribeWith(CallbackObserver<ObjectWithLinks>(
                        onSuccess = {
                            disposable = null
                            val extraCollection = it as Collection<T>
                            val nextLink = extraCollection.links.map { LinkMapper.toLinkNetwork(it) }.findLinkHrefOrEmpty("next")
                            val data = extraCollection.data
                            items = if (appending) mergeIdentifiables(items, data) else data
                            nextUrl = nextLink
                            callback.invoke(items, this)
                        },
                        onError = {
                            disposable = null
                            errorCallback?.invoke(AuthErrorClassifier.toSdkException(it))
                        }))
        return DisposableHolder(subscription)
    }
}
