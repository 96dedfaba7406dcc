/*
 * Switches a calendar between read-only and editing mode through one action TextView, and passes
 * the edited day selection to a save callback when editing ends. bind sets the month range, the
 * click handler and the calendar. Day clicks write a local list that the click handler reads when
 * it saves. Every click stores the visible month, so the next bind opens at that month instead of
 * the current one. That stored month is used once and then cleared.
 */
package calendar

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.calendar.CalendarDateUiModel
import app.calendar.init as bindCalendar
import app.calendar.currentMonth
import app.calendar.setDaysEnabled
import app.calendar.updateDaySelection
import com.kizitonwose.calendarview.model.CalendarMonth
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.StringIds
import com.norvolio.calendar.CalendarViewStyled

class CalendarEditController(
    private val calendarView: CalendarViewStyled,
    private val calendarActionTv: TextView
) {
    /**
     * Month to reopen at on the next bind; set on each action click and cleared once bind reads
     * it.
     */
    private var savedCalendarMonth: CalendarMonth? = null
    /**
     * Kept across bind calls, so rebinding keeps the mode the user left it in.
     */
    private var isEditing: Boolean = false

    @SuppressLint("UseCompatLoadingForDrawables", "NewApi")
    fun bind(
        calendarDayUiModels: List<CalendarDateUiModel>,
        monthTv: TextView,
        scrollToPrevBtn: View,
        scrollToNextBtn: View,
        onCalendarSave: (List<CalendarDateUiModel>) -> Unit
    ) {
        // Copied to a local so it can be null-checked, then cleared so only the first bind after a
        // click uses it.
        val savedState = savedCalendarMonth
        val calendarHelperMonthsSpan: CalendarHelper.CalendarMonthsSpan =
            if (savedState != null) {
                savedCalendarMonth = null
                CalendarHelper.monthsSpanOf(
                    savedState.yearMonth ?: CalendarHelper.currentMonth(),
                    calendarDayUiModels
                )
            } else {
                CalendarHelper.monthsSpanOf(
                    CalendarHelper.currentMonth(),
                    calendarDayUiModels
                )
            }
        // Shared by the click listener and the day-click lambda. Saving before any day click
        // passes back the list given to bind.
        var updatedCalendarDayUiModels: List<CalendarDateUiModel> = calendarDayUiModels

        calendarActionTv.setOnClickListener {
            savedCalendarMonth = calendarView.currentMonth

            // Saving happens on the click that leaves editing mode, before the flag flips, so the
            // callback gets the edited list.
            if (isEditing) {
                onCalendarSave(updatedCalendarDayUiModels)
            }

            isEditing = !isEditing

            updateActionLabel(isEditing)
            // Days are enabled only while editing, then the calendar redraws to show the change.
            calendarView.setDaysEnabled(isEditing)
            calendarView.notifyCalendarChanged()
        }

        // Sets the label for the starting mode, since the listener only updates it after a click.
        updateActionLabel(isEditing)

        /**
         * Remove the item change animations.
         */
        calendarView.itemAnimator = null

        // isEditing decides whether days start enabled. The month span pair gives the first and
        // last months that can be scrolled to.
        calendarView.bindCalendar(
            calendarDayUiModels,
            calendarHelperMonthsSpan.currentMonth,
            calendarHelperMonthsSpan.monthsSpan.first,
            calendarHelperMonthsSpan.monthsSpan.second,
            scrollToPrevBtn,
            scrollToNextBtn,
            monthTv,
            isEditing
        ) { uiModels, clickedDayUiModel ->
            updatedCalendarDayUiModels = calendarView.updateDaySelection(
                uiModels,
                clickedDayUiModel
            )
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateActionLabel(isEditing: Boolean) {
        // Editing shows Save text with the save icon; otherwise Edit text with the edit icon,
        // drawn at the right end.
        calendarActionTv.text =
            if (isEditing) calendarActionTv.context.getString(StringIds.SAVE)
            else calendarActionTv.context.getString(StringIds.EDIT)

        val icon = if (isEditing) calendarActionTv.context.getDrawable(DrawableIds.SAVE_ICON)
        else calendarActionTv.context.getDrawable(DrawableIds.EDIT_ICON)

        calendarActionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    }
}
