/*
 * Extension functions that set up and drive a styled calendar widget. init derives a month range
 * around the visible month, installs the weekday header and the day adapter, and keeps the
 * previous/next arrows and the month title in step with scrolling and arrow clicks.
 * updateDaySelection moves a clicked day to its next background state, puts a new list into the
 * adapter and redraws. init must run first: updateDaySelection and setDaysEnabled only act when
 * dayBinder is a CalendarAdapter, which init installs.
 */
package app.calendar

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.utils.*
import calendar.CalendarHelper
import com.norvolio.calendar.CalendarViewStyled
import java.time.YearMonth
import java.time.format.TextStyle
import locale.LocaleProvider
import com.kizitonwose.calendarview.CalendarView

@SuppressLint("NewApi")
fun CalendarViewStyled.init(
    calendarUiModels: List<CalendarDateUiModel>,
    visibleMonth: YearMonth,
    backStepsInMonths: Long,
    forwardStepsInMonths: Long,
    scrollToPrev: View,
    scrollToNext: View,
    monthTv: TextView,
    daysEnabled: Boolean,
    onDateClicked: (List<CalendarDateUiModel>, CalendarDateUiModel) -> Unit
): CalendarView {
    // The range is counted from the visible month, so back steps of 2 and forward steps of 3 give
    // months M-2 through M+3, six in all.
    val firstMonth = visibleMonth.minusMonths(backStepsInMonths)
    val lastMonth = visibleMonth.plusMonths(forwardStepsInMonths)
    // The week starts on the first entry of weekDaysOrdered, the same list WeekDayHeaderBinder
    // labels from, so header labels line up with day columns.
    setup(
        startMonth = firstMonth,
        endMonth = lastMonth,
        firstDayOfWeek = CalendarHelper.weekDaysOrdered().first(),
    )
    scrollToMonth(visibleMonth)
    monthHeaderBinder = WeekDayHeaderBinder()
    // The adapter starts with the initial models; updateDaySelection later swaps its dayUiModels
    // for an edited copy.
    dayBinder = CalendarAdapter(
        dayUiModels = calendarUiModels,
        colors = colors,
        onDayClicked = onDateClicked,
        clickable = daysEnabled
    )
    // Zero steps on a side makes that bound equal the visible month, so its arrow starts hidden.
    scrollToPrev.visibility =
        if (firstMonth == visibleMonth) View.INVISIBLE else View.VISIBLE
    scrollToNext.visibility =
        if (lastMonth == visibleMonth) View.INVISIBLE else View.VISIBLE

    // Each handler captures its range bound so it can hide its own arrow once the target month
    // reaches that bound.
    scrollToPrev.setOnClickListener { onScrollPrevClick(this, scrollToNext, scrollToPrev, firstMonth, it) }
    scrollToNext.setOnClickListener { onScrollNextClick(this, scrollToNext, lastMonth, scrollToPrev, it) }

    // Runs on every month change and repeats the bound checks, then shows the full month name in
    // the provider locale, lowercased with only its first letter titlecased.
    monthScrollListener = { calendarMonth ->
        scrollToPrev.visibility =
            if (calendarMonth.yearMonth == firstMonth) View.INVISIBLE else View.VISIBLE
        scrollToNext.visibility =
            if (calendarMonth.yearMonth == lastMonth) View.INVISIBLE else View.VISIBLE

        val month = calendarMonth.yearMonth.month
        monthTv.text = month.getDisplayName(
            TextStyle.FULL,
            LocaleProvider.getLocale()
        )
            .lowercase()
            .replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(LocaleProvider.getLocale())
                else it.toString()
            }
    }

    return this
}

/**
 * Scrolls one month back from the first visible month. Moving back always leaves a later month, so
 * the next arrow is shown; the previous arrow hides when the target equals the range start. With
 * no visible month, nothing happens and the result is null.
 */
private fun onScrollPrevClick(
    calView: CalendarViewStyled,
    scrollToNext: View,
    scrollToPrev: View,
    month: YearMonth,
    view: View?
) =
    calView.findFirstVisibleMonth()?.let {
        calView.smoothScrollToMonth(it.yearMonth.previous)
        scrollToNext.visibility = View.VISIBLE
        scrollToPrev.visibility =
            if (month == it.yearMonth.previous) View.INVISIBLE
            else View.VISIBLE
    }

/**
 * Mirror of onScrollPrevClick: one month forward, previous arrow shown, next arrow hidden when the
 * target equals the range end.
 */
private fun onScrollNextClick(
    calView: CalendarViewStyled,
    scrollToNext: View,
    month: YearMonth,
    scrollToPrev: View,
    view: View?
) = calView.findFirstVisibleMonth()?.let {
    calView.smoothScrollToMonth(it.yearMonth.next)
    scrollToNext.visibility =
        if (month == it.yearMonth.next) View.INVISIBLE
        else View.VISIBLE
    scrollToPrev.visibility = View.VISIBLE
}

/**
 * Null while no month is visible.
 */
val CalendarViewStyled.currentMonth get() = findFirstVisibleMonth()

/**
 * Cycles the clicked day's state: Selected becomes RangeSelected, RangeSelected becomes Selected
 * on the current day and Disabled otherwise, Disabled becomes RangeSelected; Unselected stays as
 * it is. Returns the adapter's list, or the input if the binder is not a CalendarAdapter.
 */
fun CalendarView.updateDaySelection(
    calendarDayUiModels: List<CalendarDateUiModel>,
    clickedDayUiModel: CalendarDateUiModel
): List<CalendarDateUiModel> {
    val newUiModel = when (clickedDayUiModel.dayBackgroundState) {
        is DaySelectionState.Selected ->
            clickedDayUiModel.copy(dayBackgroundState = DaySelectionState.RangeSelected)

        is DaySelectionState.RangeSelected -> clickedDayUiModel.copy(
            dayBackgroundState = if (clickedDayUiModel.isCurrentDay)
                DaySelectionState.Selected
            else
                DaySelectionState.Disabled
        )

        is DaySelectionState.Disabled -> clickedDayUiModel.copy(
            dayBackgroundState = DaySelectionState.RangeSelected
        )

        else -> null
    }

    if (newUiModel != null) {
        // indexOf relies on data-class equality, so the clicked model must equal an entry in the
        // list passed in.
        val clickedIndex = calendarDayUiModels.indexOf(clickedDayUiModel)

        if (clickedIndex >= 0) {
            // A copy is edited, so the caller's list stays unchanged; the adapter gets the copy
            // before the redraw so the redraw reads the new state.
            calendarDayUiModels.toMutableList().apply {
                set(clickedIndex, newUiModel)
                (dayBinder as? CalendarAdapter)?.dayUiModels = this
                notifyCalendarChanged()
            }
        }
    }

    return (dayBinder as? CalendarAdapter)?.dayUiModels ?: calendarDayUiModels
}

/**
 * Has no effect before init has installed the CalendarAdapter.
 */
fun CalendarViewStyled.setDaysEnabled(
    daysEnabled: Boolean
) {
    (dayBinder as? CalendarAdapter)?.clickable = daysEnabled
}
