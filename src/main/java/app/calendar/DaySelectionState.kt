/*
 * The four background states a calendar day cycles through.
 */
package app.calendar

sealed class DaySelectionState {
    object Selected : DaySelectionState()
    object RangeSelected : DaySelectionState()
    object Unselected : DaySelectionState()
    object Disabled : DaySelectionState()
}
