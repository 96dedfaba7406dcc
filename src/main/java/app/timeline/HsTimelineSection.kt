/*
 * Fetches timeline data for the from–to range from the items source, with the request subscribed
 * on the IO scheduler.
 */
package app.timeline

import app.dashboard.data.ItemsSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class HsTimelineSection(private val hsTimelineSectionRepository: ItemsSource) {

    fun fetchTimeline(from: Int, to: Int): Single<HsTimelineDomainModel> =
        hsTimelineSectionRepository.fetchItems(from, to).subscribeOn(Schedulers.io())
}
