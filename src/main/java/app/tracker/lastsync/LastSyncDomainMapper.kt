/*
 * Turns a last-sync domain model into the UI model for the last sync time section. It formats the
 * sync time with a localized pattern, copies the tracker name, and picks where the link should
 * lead based on how many connections the model carries. Any other domain model maps to null.
 */
package app.tracker.lastsync

import android.content.Context
import app.ids.R
import app.score.AdviceItemMapper
import app.trackers.ui.TrackerConnectionMapper
import app.trackers.ui.TrackersNavigator.TrackersDestination
import app.ui.models.TrackerConnectionUiModel
import com.ralnoto.tracker.legacy.utils.DateTimeUtils
import domain.DomainModel
import domain.DomainModelCollection
import java.text.SimpleDateFormat
import locale.LocaleProvider
import trackers2.TrackersLastSyncDomainModel
import ui.row.UiModel

/**
 * Maps [TrackersLastSyncDomainModel] to [TrackersLastSyncTimeUiModel]
 */
class LastSyncDomainMapper(private val context: Context) : AdviceItemMapper {

    /**
     * With zero or one connection the link opens a single service directly; with two or more it
     * opens a list built from all connections and carries the see-all flag.
     */
    private fun TrackersLastSyncDomainModel.buildDestination(): TrackersDestination {
        return if(allConnections.isEmpty()) {
            //Without any connections, fall back to the last synced connection.
            TrackersDestination.ServiceDestination(connection.key, connection.name, allConnections.size)
        } else if(allConnections.size == 1) {
            val onlyConnection = allConnections.first()
            TrackersDestination.ServiceDestination(onlyConnection.key, onlyConnection.name, 1)
        } else {
            // Only the items that the connection mapper produces as TrackerConnectionUiModel are
            // kept for the list.
            val uiModels = TrackerConnectionMapper(context).toSectionItems(DomainModelCollection(allConnections))
                    .filterIsInstance<TrackerConnectionUiModel>()
            TrackersDestination.ConnectionsListDestination(
                    uiModels,
                    seeAllTrackersFlag
            )
        }
    }

    override fun map(domainModel: DomainModel): UiModel? {
        return when(domainModel) {
            is TrackersLastSyncDomainModel -> {
                val lastSyncTimeFormat = SimpleDateFormat(context.getString(R.string.trackersOverviewLastSyncTimeDateFormat), LocaleProvider.getLocale())
                // A missing or unparseable time gives an empty time label instead of failing the
                // mapping.
                val lastSyncTimeLabel = DateTimeUtils.parseDateOrNull(domainModel.lastSyncTime)
                        ?.let { lastSyncTimeFormat.format(it) } ?: ""
                TrackersLastSyncTimeUiModel(R.drawable.ic_last_sync,
                        trackerLabel = domainModel.trackerName,
                        timeLabel = lastSyncTimeLabel,
                        linkStringResId = R.string.lastSyncTimeMoreTracker,
                        onClickDestination = domainModel.buildDestination())
            }
            else -> null
        }
    }
}
