/*
 * Stand-in for kizitonwose CalendarView 1.x (com.github.kizitonwose:CalendarView, JitPack only; the served 2.x
 * has other packages and another API). A small RecyclerView that pages horizontally through the months given to
 * setup, one page per month: an optional header from monthHeaderResource (bound by monthHeaderBinder) over the
 * month's weeks, each day a view from dayViewResource bound by dayBinder. The resources come from the
 * cv_dayViewResource / cv_monthHeaderResource layout attributes (app namespace) or are set in code.
 */
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.DayOfWeek
import java.time.YearMonth

typealias MonthScrollListener = (CalendarMonth) -> Unit

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Only these two layout attributes are read here; the library's others, such as
     * cv_orientation, cv_scrollMode and cv_monthFooterResource, are ignored, and there is no
     * footer binder at all.
     */
    var dayViewResource: Int =
        attrs?.getAttributeResourceValue(APP_NS, "cv_dayViewResource", 0) ?: 0
    var monthHeaderResource: Int =
        attrs?.getAttributeResourceValue(APP_NS, "cv_monthHeaderResource", 0) ?: 0

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            adapter = MonthAdapter() // day and header views are made per binder
        }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            adapter = MonthAdapter() // day and header views are made per binder
        }
    var monthScrollListener: MonthScrollListener? = null

    private var months: List<CalendarMonth> = emptyList()
    private var lastReportedMonth: CalendarMonth? = null
    /**
     * Months always run horizontally here, whereas the library lays them out vertically unless its
     * orientation attribute or property says otherwise.
     */
    private val monthLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    init {
        layoutManager = monthLayoutManager
        adapter = MonthAdapter()
        // Paging is always on in this stub, while the library scrolls continuously by default and
        // snaps month by month only in its paged scroll mode.
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }
        })
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        val list = ArrayList<CalendarMonth>()
        var month = startMonth
        while (month <= endMonth) {
            list.add(buildMonth(month, firstDayOfWeek))
            month = month.plusMonths(1)
        }
        months = list
        lastReportedMonth = null
        notifyCalendarChanged()
        post { reportVisibleMonth() }
    }

    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index < 0) return
        monthLayoutManager.scrollToPositionWithOffset(index, 0)
        post { reportVisibleMonth() }
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index < 0) return
        smoothScrollToPosition(index)
    }

    fun findFirstVisibleMonth(): CalendarMonth? =
        months.getOrNull(monthLayoutManager.findFirstCompletelyVisibleItemPosition())
            ?: months.getOrNull(monthLayoutManager.findFirstVisibleItemPosition())

    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun reportVisibleMonth() {
        val month = findFirstVisibleMonth() ?: return
        if (month != lastReportedMonth) {
            lastReportedMonth = month
            monthScrollListener?.invoke(month)
        }
    }

    private fun buildMonth(month: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
        val first = month.atDay(1)
        val last = month.atEndOfMonth()
        var date = first.minusDays(((first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
        val weeks = ArrayList<List<CalendarDay>>()
        while (!date.isAfter(last)) {
            val week = ArrayList<CalendarDay>(7)
            repeat(7) {
                val owner = when {
                    date.isBefore(first) -> DayOwner.PREVIOUS_MONTH
                    date.isAfter(last) -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                week.add(CalendarDay(date, owner))
                date = date.plusDays(1)
            }
            weeks.add(week)
        }
        return CalendarMonth(month, weeks)
    }

    private class MonthHolder(val root: LinearLayout) : ViewHolder(root) {
        var header: ViewContainer? = null
        val days = ArrayList<List<ViewContainer>>()
        val rows = ArrayList<View>()
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val holder = MonthHolder(root)
            val headerBinder = monthHeaderBinder
            if (monthHeaderResource != 0 && headerBinder != null) {
                val headerView = inflater.inflate(monthHeaderResource, root, false)
                root.addView(headerView)
                holder.header = headerBinder.create(headerView)
            }
            val binder = dayBinder
            if (dayViewResource != 0 && binder != null) {
                repeat(MAX_WEEKS) {
                    val row = LinearLayout(parent.context)
                    row.orientation = LinearLayout.HORIZONTAL
                    val containers = ArrayList<ViewContainer>(7)
                    repeat(7) {
                        val dayView = inflater.inflate(dayViewResource, row, false)
                        dayView.layoutParams = LinearLayout.LayoutParams(0, dayView.layoutParams.height, 1f)
                        row.addView(dayView)
                        containers.add(binder.create(dayView))
                    }
                    root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    holder.rows.add(row)
                    holder.days.add(containers)
                }
            }
            return holder
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            holder.header?.let { header ->
                (monthHeaderBinder as? MonthHeaderFooterBinder<ViewContainer>)?.bind(header, month)
            }
            val binder = dayBinder as? DayBinder<ViewContainer>
            holder.rows.forEachIndexed { i, row ->
                val week = month.weekDays.getOrNull(i)
                row.visibility = if (week == null) View.GONE else View.VISIBLE
                if (week != null && binder != null) {
                    week.forEachIndexed { j, day -> binder.bind(holder.days[i][j], day) }
                }
            }
        }
    }

    private companion object {
        const val APP_NS = "http://schemas.android.com/apk/res-auto"
        const val MAX_WEEKS = 6
    }
}
