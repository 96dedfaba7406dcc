/*
 * Reduces the repository's tracker items to a single summary of the most recently synced
 * connection. Items that are not connections are left out of the ranking. An empty list, or a
 * blank latest sync time, yields an empty collection. Disposing the stream cancels the repository
 * request.
 */
package app.tracker

import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable
import schedulers.AppSchedulers
import trackers2.TrackerConnectionDomainModel
import trackers2.TrackersLastSyncDomainModel

class SelectedTrackersProvider(private val trackersRepository: TrackersRepository) : BaseProgramService {

    override operator fun invoke(): Observable<DomainModelCollection> {
        return trackersRepository.trackers()
            .subscribeOn(AppSchedulers.io())
            .map { domainModelCollection ->
                val trackers = domainModelCollection.items
                if (trackers.isEmpty()) return@map DomainModelCollection()
                // The tracker with the latest sync time is the primary one
                val mostRecent = trackers.maxByOrNull { (it as? TrackerConnectionDomainModel)?.lastSyncTime.orEmpty() }
                val primary = mostRecent as? TrackerConnectionDomainModel
                val lastSync = primary?.lastSyncTime
                if (lastSync.isNullOrBlank()) {
                    return@map DomainModelCollection()
                }
                val primaryName = primary?.name.orEmpty()
                // sortedByDescending is stable, so connections with equal lastSyncTime keep their
                // name order. For example, B and A both synced at "x" come out as A, B.
                val sortedConnections = trackers.mapNotNull { (it as? TrackerConnectionDomainModel) }
                    .sortedBy { it.name }
                    .sortedByDescending { it.lastSyncTime }
                val model = TrackersLastSyncDomainModel(
                    trackerName = primaryName,
                    lastSyncTime = lastSync,
                    connection = mostRecent as TrackerConnectionDomainModel,
                    allConnections = sortedConnections.take(3),
                    seeAllTrackersFlag = sortedConnections.size > 3
                )
                DomainModelCollection(model)
            }
            .toObservable()
            .doOnDispose { trackersRepository.cancel() }
    }

    companion object
}
