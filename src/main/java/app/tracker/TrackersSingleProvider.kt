/*
 * Turns the repository's tracker items into the list for the trackers view model. Every branch
 * puts a TrackersPlaceholder first. Disposing the stream cancels the repository request.
 */
package app.tracker

import usecase.Provider
import domain.DomainModelCollection
import io.reactivex.Observable
import schedulers.AppSchedulers
import trackers2.EmptyTrackersModel
import trackers2.TrackerConnectionDomainModel
import trackers2.TrackerDisconnectedState
import trackers2.TrackersPlaceholder

/**
 * Prepares the trackers collection for the Trackers VM:
 *
 *  -- add TrackersPlaceholder
 *  -- add EmptyTrackersModel when there are no trackers
 *  -- add TrackerDisconnectedState when there is more than one tracker
 *  -- sort trackers by name
 *
 *  */
class TrackersSingleProvider(private val trackersRepository: TrackersRepository) : Provider<DomainModelCollection> {

    override operator fun invoke(): Observable<DomainModelCollection> {
        return trackersRepository.trackers()
            .subscribeOn(AppSchedulers.io())
            .map { domainModelCollection ->
                val trackers = domainModelCollection.items
                when {
                    trackers.isEmpty() -> DomainModelCollection(TrackersPlaceholder(), EmptyTrackersModel())
                    // Items that are not connections sort by a null name, which sortedBy places
                    // before all named trackers.
                    trackers.size > 1 -> {
                        DomainModelCollection(
                            TrackersPlaceholder(),
                            TrackerDisconnectedState(),
                            *trackers.sortedBy { (it as? TrackerConnectionDomainModel)?.name }.toTypedArray()
                        )
                    }
                    else -> {
                        // A single tracker is passed through as it is, without the
                        // disconnected-state item.
                        DomainModelCollection(
                            TrackersPlaceholder(),
                            *trackers.toTypedArray()
                        )
                    }
                }
            }
            .toObservable()
            .doOnDispose { trackersRepository.cancel() }
    }
}
