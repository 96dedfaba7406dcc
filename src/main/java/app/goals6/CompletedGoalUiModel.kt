/*
 * Row model for one completed goal; only id and key are non-null.
 */
package app.goals6

import android.net.Uri
import ui.row.UiModel

data class CompletedGoalUiModel(
        val id: String,
        val image: Uri?,
        val title: String?,
        val key: String,
        val completionTime: String?,
        val level: CompletedGoalLevelUiModel?
) : UiModel
