/*
 * Carries the text and icons for one tracker connection row, with an optional warning icon.
 */
package app.ui.models

import androidx.annotation.DrawableRes
import app.trackers.ui.TrackersNavigator
import ui.row.UiModel

/**
 * Data model for a tracker connection item.
 */
data class TrackerConnectionUiModel(
    val name: String,
    val lastSync: String,
    @param:DrawableRes val iconResId: Int,
    @param:DrawableRes val warningIconResId: Int?  = null,
) : UiModel {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var listener: TrackersNavigator.TrackersDestination? = null
}
