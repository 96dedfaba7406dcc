/*
 * Holds the data for one dashboard row. DashboardPresenter replaces its icon, chevron, drag and
 * click values to match the current mode.
 */
package app.dashboard5

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.row.UiModel

data class DashboardRegularItemUiModel(
    val id: Int?,
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    val value: String,
    val isChevronVisible: Boolean,
    val isDraggable: Boolean,
    val isIconClickable: Boolean,
    val onClickAction: ((Context, Int?) -> Unit)?
) : UiModel
