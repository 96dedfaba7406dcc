package links

import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single

/**
 * Loads the first page, then follows each page's "next" link with [fetchNext] until a page has
 * none, and returns one collection holding the data of all pages (links of the last page).
 */
fun <T> fetchAllPages(
    firstPage: Single<CollectionModel<T>>,
    fetchNext: (String) -> Single<CollectionModel<T>>
): Single<CollectionModel<T>> {
    return firstPage.flatMap { page ->
        val next = page.links.firstOrNull { it.rel == "next" }?.href
        if (next.isNullOrEmpty()) {
            Single.just(page)
        } else {
            fetchAllPages(fetchNext(next), fetchNext).map { rest ->
                CollectionModel(page.data + rest.data, rest.links)
            }
        }
    }
}
