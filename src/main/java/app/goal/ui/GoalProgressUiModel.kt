/*
 * Progress row whose text is built only when a Context is supplied.
 */
package app.goal.ui

import android.content.Context
import android.net.Uri
import ui.row.UiModel

class GoalProgressUiModel(
    val uri: Uri?,
    val label: String?,
    val progress: (Context) -> String,
    val link: String
) : UiModel {
}
