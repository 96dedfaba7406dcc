/*
 * Row model pairing a displayed value with a click action that needs a Context.
 */
package app.uimodel

import android.content.Context
import ui.row.UiModel

data class SleepSummaryUiModel(
    val value: String,
    val onClickAction: (Context) -> Unit
) : UiModel
