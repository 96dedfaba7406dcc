package app.ui.models

import androidx.annotation.DrawableRes
import ui.row.UiModel

/**
 * Data model for a trackers warning item.
 */
data class TrackersWarningUiModel(
    val warning: String,
    @param:DrawableRes val iconResId: Int
) : UiModel
