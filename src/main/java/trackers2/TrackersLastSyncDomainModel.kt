/*
 * Holds the tracker name and sync time to show, its connection, every connection, and a flag for
 * the see-all-trackers option.
 */
package trackers2

import domain.DomainModel

data class TrackersLastSyncDomainModel(val trackerName: String,
                                       val lastSyncTime: String,
                                       val connection: TrackerConnectionDomainModel,
                                       val allConnections: List<TrackerConnectionDomainModel>,
                                       val seeAllTrackersFlag: Boolean) : DomainModel
