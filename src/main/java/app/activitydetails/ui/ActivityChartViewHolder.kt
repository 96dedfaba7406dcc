/*
 * Draws the chart header of the activity details list as a bar chart with one bar per day of the
 * selected period. bind sets the axis titles, gets bars from buildBarData, which walks the days
 * between resolveStartMillis and resolveEndMillis and puts each item's value on the bar for its
 * date, then sets the axis limit, x formatter, data and highlight. Styling runs once in init, not
 * on each bind.
 */
package app.activitydetails.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activitydetails.ui.ActivityDetailsUiModel.ActivitiesDetailsChartUiModel
import app.chart3.ChartDataBuilder
import app.chart3.ChartHighlighter
import app.chart3.ChartStyles2
import app.chart3.DayOffsetFormatter
import app.chart3.TextColorStyler
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.ralnoto.tracker.legacy.utils.DateTimeUtils
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.zaldatix.mobile.mywellbeing.R
import app.resources.TimePeriod
import java.util.Calendar
import java.util.Date

class ActivityChartViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val barChart: BarChart = view.findViewById(R.id.barChart)
    private val xLabelView: TextView = view.findViewById(R.id.xLabelTv)
    private val yLabelView: TextView = view.findViewById(R.id.yLabelTv)

    init {
        ChartStyles2.styleScaled(barChart)
        TextColorStyler.setAccentTextColor(xLabelView)
        TextColorStyler.setSubtitleTextColor(yLabelView)
    }

    /**
     * TODAY, WEEK and MONTH start at the beginning of the day periodDays ago, with negative counts
     * treated as 0; CUSTOM uses the period's own start and any other value gives 0.
     */
    private fun resolveStartMillis(period: TimePeriod): Long = when (period) {
        TimePeriod.TODAY -> DateTimeUtils.getStartOfDayMillisAgo(maxOf(0, period.periodDays))
        TimePeriod.WEEK -> DateTimeUtils.getStartOfDayMillisAgo(maxOf(0, period.periodDays))
        TimePeriod.MONTH -> DateTimeUtils.getStartOfDayMillisAgo(maxOf(0, period.periodDays))
        TimePeriod.CUSTOM -> period.startMillis
        else -> 0L
    }

    /**
     * The preset periods end now; CUSTOM uses its own end and other values give 0.
     */
    private fun resolveEndMillis(period: TimePeriod): Long = when (period) {
        TimePeriod.TODAY -> System.currentTimeMillis()
        TimePeriod.WEEK -> System.currentTimeMillis()
        TimePeriod.MONTH -> System.currentTimeMillis()
        TimePeriod.CUSTOM -> period.endMillis
        else -> 0L
    }

    private fun buildBarData(chartUiModel: ActivitiesDetailsChartUiModel): BarData {
        val rangeStart = resolveStartMillis(chartUiModel.periodChooser)
        val rangeEnd = resolveEndMillis(chartUiModel.periodChooser)

        val entries = mutableListOf<BarEntry>()

        var firstDay =  Calendar.getInstance().apply { time = Date(0) }
        // currentDay starts at the range start and moves one day per iteration; the loop runs from
        // 0 to daysBetween inclusive, so a range spanning 6 days yields 7 bars.
        var currentDay =  Calendar.getInstance().apply { this.time = Date(rangeStart) }
        // one bar per day of the period; days without a value get a zero bar
        (0..DateTimeUtils.daysBetween(rangeStart, rangeEnd)).forEachIndexed { i, _ ->
            val xValue = i.toFloat()
            chartUiModel.items.filter {
                it.value != null || it.value != 0f
            }.forEach {
                // Items whose date cannot be parsed fall back to the epoch calendar, so they only
                // match the epoch's own day.
                val dd = DateTimeUtils.parseCalendarOrDefault(it.date, firstDay)
                // Year and day of year are compared, so only items from this exact day land on
                // this bar.
                if (DateUtils2.isSameDayAs(currentDay, dd.time))
                    it.value?.let { v -> entries.add(BarEntry(xValue, v)) }
            }
            // Pads this index with a zero bar when nothing was added for it: with one bar per
            // earlier day, day 0 matched gives size 1, then an unmatched day 1 gives 1 <= 1 and a
            // zero bar at x = 1.
            if (entries.size <= xValue)
                entries.add(BarEntry(xValue, 0f))
            currentDay.add(Calendar.DATE, 1)
        }

        return ChartDataBuilder.createBarDataWithTextSize(itemView.context, ArrayList(entries), 12f)
    }

    fun bind(chartUiModel: ActivitiesDetailsChartUiModel) {
        xLabelView.setText(chartUiModel.xLabel)
        yLabelView.setText(chartUiModel.yLabel)
        val data = buildBarData(chartUiModel)
        val leftAxis = barChart.getAxis(YAxis.AxisDependency.LEFT)
        // With no items the left axis uses yMaxDefault when given and hides its top label;
        // otherwise the maximum is reset so the axis scales to the data.
        if (chartUiModel.items.isEmpty()) {
            chartUiModel.yMaxDefault?.let {
                leftAxis.setAxisMaximum(it)
            }
            leftAxis.setDrawTopYLabelEntry(false)
        } else {
            leftAxis.resetAxisMaximum()
            leftAxis.setDrawTopYLabelEntry(true)
        }
        // The formatter gets the same range start as buildBarData, so bar index i lines up with
        // day i of the range.
        barChart.getXAxis().setValueFormatter(
            DayOffsetFormatter(resolveStartMillis(chartUiModel.periodChooser), itemView.resources))
        barChart.setData(data)
        ChartHighlighter.highlightLast(barChart, data, R.layout.bar_chart_marker)
        barChart.animateY(1000)
    }

    companion object {

        fun create(parent: ViewGroup): ActivityChartViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_chart_item_layout, parent, false)
            return ActivityChartViewHolder(view)
        }
    }
}
