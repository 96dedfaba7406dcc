/*
 * Holds one date's display state: selection state, editability, text emphasis, ring sweep and a
 * current-day flag.
 */
package app.calendar

import java.time.LocalDate
import ui.row.UiModel

data class CalendarDateUiModel(
    val date: LocalDate,
    val dayBackgroundState: DaySelectionState,
    val isEditable: Boolean = false,
    val isPrimaryText: Boolean = true,
    val ringSweepPercent: Float = 0f,
    val isCurrentDay: Boolean = false,
) : UiModel
