/*
 * Pages through a collection endpoint by following each response's "next" link. Every request goes
 * through callNetwork, which sends the URL as a custom call and parses the body into a collection
 * of the given type. The next field holds the URL still to load, and an empty string marks the
 * end. next() loads one page per call and stores the following link. getAll returns one Observable
 * that chains through all remaining pages.
 */
package app.extradata

import app.auth.AuthErrorClassifier
import app.client.SchedulerProvider
import app.client.findLinkHrefOrEmpty
import app.client.parseCollectionNetwork
import app.di3.CallbackObserver
import app.rx.mergeNetworks
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.model.Paginator
import com.fenveria.network.model.BaseNetwork
import com.fenveria.network.model.CollectionNetwork
import com.fenveria.network.model.CustomCallNetwork
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class NetworkPaginator<T>(private var next: String, private val mapItems: Boolean, private val type: Class<out T>,
                          private val schedulerProvider: SchedulerProvider) : Paginator<T> where T : BaseNetwork {

    // Items of the last loaded page, or of all pages so far when mapItems is set
    var result: List<T> = emptyList()


    /**
     * An empty URL is the end marker, and next() and getAll test the same condition.
     */
    override fun hasNext() = next.isNotEmpty()

    override fun next(onSuccess: (result: List<T>, paginator: Paginator<T>) -> Unit, onError: ((error: FenveriaSdkException) -> Unit)?): Disposable? {
        // With no page left, no request is sent and null is returned instead of a Disposable, so
        // callers must handle null.
        return if (next.isNotEmpty()) {
            subscribeNext(next, onSuccess, onError)
        } else {
            null
        }
    }


    /**
     * No schedulers are applied here, so the subscriber chooses the threads, and params are sent
     * as headers on every page request.
     */
    override fun getAll(params: Map<String, String>): Observable<List<T>> =
            if(next.isNotEmpty()) {
                fetchPage(url = next, params = params)
            } else {
                // With nothing left to fetch, the current result is emitted as it stands.
                Observable.fromCallable { result }
            }


    private fun fetchPage(url: String, params: Map<String, String>): Observable<List<T>> {
        return callNetwork(url, params)
                .flatMap { customCallNetwork ->

                    @Suppress("UNCHECKED_CAST")
                    val items = customCallNetwork.data as List<T>
                    val nextLink = customCallNetwork.links.findLinkHrefOrEmpty("next")

                    result = if (mapItems) {
                        convertItems(items)
                    } else {
                        items
                    }

                    // Recursing through flatMap means only the final page's Observable emits, so
                    // the stream yields one list after the last page. That list covers all pages
                    // only when mapItems merges them.
                    if (nextLink.isNotEmpty()) {
                        fetchPage(nextLink, params)
                    } else {
                        Observable.fromCallable { result }
                    }

                }
    }

    private fun subscribeNext(url: String, onSuccess: (List<T>, Paginator<T>) -> Unit,
                              onError: ((FenveriaSdkException) -> Unit)?): Disposable {

        // Requests run on the IO scheduler and callbacks on the main scheduler. Errors are
        // converted by AuthErrorClassifier and dropped when onError is null.
        return callNetwork(url)
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribeWith(CallbackObserver<CollectionNetwork<BaseNetwork>>({ collection ->

                    val nextLink = collection.links.findLinkHrefOrEmpty("next")
                    @Suppress("UNCHECKED_CAST")
                    val items = collection.data as List<T>

                    result = if (mapItems) {
                        convertItems(items)
                    } else {
                        items
                    }

                    // next is set before onSuccess runs, so hasNext() inside the callback reports
                    // whether another page follows.
                    next = nextLink
                    onSuccess.invoke(result, this)

                }, { error ->

                    onError?.invoke(AuthErrorClassifier.toSdkException(error))
                }))

    }

    /**
     * params default to empty for next(). The response is turned into text and parsed inside
     * fromCallable, so a parse failure reaches the subscriber as an error.
     */
    private fun callNetwork(url: String, params: Map<String, String> = emptyMap()): Observable<CollectionNetwork<BaseNetwork>> =

        CustomCallApi.sendCustomCallNetwork(CustomCallNetwork(url = url, headers = params))
                .flatMap {

                    Observable.fromCallable {
                        parseCollectionNetwork(it.toString(), type)
                    }
                }


    /**
     * Merges the new page into the items already held in result, so with mapItems the list grows
     * page by page.
     */
    private fun convertItems(list: List<T>) = mergeNetworks(result, list)

}
