/*
 * Holds the mode button's icon, title and enabled flag, plus an optional click callback that takes
 * a list of Ints.
 */
package app.dashboard5

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class DashboardModeButtonUiModel(
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    val isEnabled: Boolean,
    val onClickAction: ((List<Int>) -> Unit)? = null
)
