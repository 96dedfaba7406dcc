/*
 * Immutable data for one last-sync row: icon and link string resources, tracker and time labels,
 * and the destination opened by the link.
 */
package app.tracker.lastsync

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.trackers.ui.TrackersNavigator.TrackersDestination
import ui.row.UiModel

data class TrackersLastSyncTimeUiModel(
        @DrawableRes val iconResId: Int,
        val trackerLabel: String,
        val timeLabel: String,
        @StringRes val linkStringResId: Int,
        val onClickDestination: TrackersDestination
) : UiModel
