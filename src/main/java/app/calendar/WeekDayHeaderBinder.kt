/*
 * Fills each month header with weekday labels. The names are built once, in the same order that
 * init uses to pick the first day of the week. bind writes them, by position, into the TextViews
 * of the header layout found by create.
 */
package app.calendar

import com.kizitonwose.calendarview.model.CalendarMonth
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import calendar.CalendarHelper
import java.time.format.TextStyle
import app.goals.deeplink.ViewIds
import locale.LocaleProvider

class WeekDayHeaderBinder :
    MonthHeaderFooterBinder<WeekDayHeaderBinder.WeekDaysContainer> {

    private val daysOfWeek = CalendarHelper.weekDaysOrdered()

    @SuppressLint("NewApi")
    private val weekDayNames = daysOfWeek
        .map {
            it.getDisplayName(
                TextStyle.NARROW,
                LocaleProvider.getLocale()
            ).uppercase(
                LocaleProvider.getLocale()
            )
        }

    override fun bind(container: WeekDaysContainer, month: CalendarMonth) {
        // Each child is cast to TextView and takes the name at its index, so the layout needs one
        // TextView per weekday, in week order.
        container.weekDaysLayout.children
            .map { it as TextView }
            .forEachIndexed { i, tv ->
                tv.text = weekDayNames[i]
            }
    }

    override fun create(view: View) =
        WeekDaysContainer(view)

    class WeekDaysContainer(view: View) :
        ViewContainer(view) {
        val weekDaysLayout: ViewGroup = view.findViewById(ViewIds.weekDaysLayout)
    }
}
