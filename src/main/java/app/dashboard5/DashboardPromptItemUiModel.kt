/*
 * A UI row model that holds only a title string resource.
 */
package app.dashboard5

import androidx.annotation.StringRes
import ui.row.UiModel

data class DashboardPromptItemUiModel(
    @StringRes val titleResId: Int
) : UiModel
