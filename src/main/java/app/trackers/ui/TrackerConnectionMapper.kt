/*
 * Turns tracker domain models into rows for a trackers section. map builds one connection row with
 * sync text, icon and an optional overdue badge. toSectionItems walks a whole collection, picks a
 * row type per model, and attaches the navigation destination each row opens when tapped. Models
 * of any other type are logged and produce no row.
 */
package app.trackers.ui

import android.content.Context
import app.ids.R
import app.score.AdviceItemMapper
import app.trackers.ui.TrackersNavigator.TrackersDestination.ServiceDestination
import app.trackers.ui.TrackersNavigator.TrackersDestination.SettingsDestination
import app.ui.models.TrackerConnectionUiModel
import app.ui.models.TrackersWarningUiModel
import com.ralnoto.tracker.legacy.utils.DateUtils
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModel
import domain.DomainModelCollection
import trackers2.EmptyTrackersModel
import trackers2.TrackerConnectionDomainModel
import trackers2.TrackerDisconnectedState
import trackers2.TrackersPlaceholder
import ui.row.TitleRow
import ui.row.UiModel
import ui3.TemplateFormatter

class TrackerConnectionMapper(private val context: Context) : AdviceItemMapper {
    /**
     * The two localized keys are resolved once, at construction, so they only match ids built
     * under the same locale. Keys missing from this map fall back to 0 in map.
     */
    private val trackerIcons = hashMapOf(
        "endomondo" to R.drawable.ic_tracker_endomondo,
        "fitbit" to R.drawable.ic_tracker_fitbit,
        "garmin" to R.drawable.ic_tracker_garmin,
        "googlefit" to R.drawable.ic_tracker_googlefit,
        "jawbone" to R.drawable.ic_tracker_jawbone,
        "misfit" to R.drawable.ic_tracker_misfit,
        "movesapp" to R.drawable.ic_tracker_movesapp,
        "polar" to R.drawable.ic_tracker_polar,
        "runkeeper" to R.drawable.ic_tracker_runkeeper,
        "strava" to R.drawable.ic_tracker_strava,
        "suunto" to R.drawable.ic_tracker_suunto,
        "tomtom" to R.drawable.ic_tracker_tomtom,
        "withings" to R.drawable.ic_tracker_withings,
        "oura" to R.drawable.ic_tracker_oura,
        context.getString(R.string.string_everything) to R.drawable.ic_tracker_everything,
        context.getString(R.string.string_health_apps_apple) to R.drawable.ic_tracker_health_apps_apple
    )

    /**
     * An empty sync time shows a generic text instead of a formatted date and time.
     */
    override fun map(domainModel: DomainModel): TrackerConnectionUiModel? {
        return if (domainModel is TrackerConnectionDomainModel) {
            val lastSyncTime =
                if (domainModel.lastSyncTime.isEmpty()) context.getString(R.string.string_trackersfragment_sync_time_general_empty_text) else {
                    // The "time" placeholder of the template receives DateUtils' formatting of the
                    // raw lastSyncTime string.
                    TemplateFormatter.replacePlaceholders(
                        context.getString(R.string.trackers_last_sync),
                        "time" to DateUtils.formatDateTime(domainModel.lastSyncTime)
                    )
                }
            // Resource id 0 is used when the key has no icon. The warning icon is set only when
            // isSyncOverdue is true, and the view holder appends it after the sync text.
            TrackerConnectionUiModel(
                domainModel.name,
                lastSyncTime,
                trackerIcons[domainModel.key] ?: 0,
                if (domainModel.isSyncOverdue()) R.drawable.ic_sync_overdue else null
            )
        } else {
            null
        }
    }

    /**
     * Rows come out in collection order, and mapNotNull drops every branch that yields null.
     */
    fun toSectionItems(domainModelCollection: DomainModelCollection): List<UiModel> {
        val collectionItems = domainModelCollection.items
        return collectionItems.mapNotNull { domainModel ->
            when (domainModel) {
                is TrackersPlaceholder -> TitleRow(context.getString(R.string.trackers_header_title))
                is TrackerDisconnectedState ->
                    TrackersWarningUiModel(
                        context.getString(R.string.trackers_warning), R.drawable.ic_trackers_warning
                    )
                is EmptyTrackersModel ->
                    TrackerConnectionUiModel(
                        context.getString(R.string.trackers_card_title),
                        context.getString(R.string.trackers_card_body),
                        R.drawable.ic_trackers_card
                    ).also {
                        // The empty-state card opens the connections settings screen when tapped.
                        it.listener = SettingsDestination
                    }
                is TrackerConnectionDomainModel -> {
                    // This counts every connection model in the whole collection, not only those
                    // before this one, and it is recomputed for each connection. For example,
                    // three connections each get connectedCount 3, after nine type checks in
                    // total.
                    val connectedCount =
                        domainModelCollection.items.count { item -> item is TrackerConnectionDomainModel }
                    // Inside this branch map always returns a row, since it returns null only for
                    // other model types.
                    map(domainModel)?.also {
                        it.listener = ServiceDestination(
                            domainModel.key,
                            domainModel.name,
                            connectedCount
                        )
                    }
                }
                else -> {
                    AppLog.logInfo("Invalid tracker section domain model: $domainModel")
                    null
                }
            }
        }
    }
}
