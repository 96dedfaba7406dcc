/*
 * Supplies one page of timeline items, by offset and limit, as a Single.
 */
package app.dashboard.data

import io.reactivex.Single
import app.timeline.HsTimelineDomainModel

interface ItemsSource {
    fun fetchItems(offset: Int, limit: Int): Single<HsTimelineDomainModel>
}
