/*
 * Hosts an MPAndroidChart LineChart inflated from a layout and draws one styled line from
 * ChartEntry values. The constructor injects the theme helper, inflates the view, configures the
 * axes and the tap marker, then reads the colours. setChartData, also reached through setValues
 * and setAxisRange, converts entries with ChartDataMapper, styles them, applies the x-axis
 * formatter and label count, and redraws. TimelineMarkerView shows the highlighted value and date
 * above the touched point, and LabelValueFormatter turns x positions into labels the caller
 * supplies.
 */
package com.ralnoto.tracker.shared.common.charts.mpChart.lineChart

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.chart.LineChartData
import app.chart.LineChartDataSet
import chart.model.ChartEntry
import app.charts.ChartHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import app.di4.ComponentProvider
import app.score.dpToPx
import locale.LocaleProvider
import app.chart2.ChartDataMapper
import numbers.format
import res.R
import theme.ThemeHelper
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class HsTimelineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr),
    ChartHolder<LineChart> {

  override val chart: LineChart

  @Inject
  lateinit var brandManager: ThemeHelper

  @ColorInt private val lineColor: Int

  @ColorInt private val circleColor: Int

  @ColorInt private val circleHoleColor: Int

  @ColorInt private val transparentColor: Int
  private val offset: Int
  /**
   * Upper bound on x-axis labels; setChartData lowers it to the entry count when there are fewer
   * entries.
   */
  var xAxisLabelCount = 7
  var xAxisValueFormatter: LabelValueFormatter? = null

  init {
    (context.applicationContext as ComponentProvider).component.inject(this)
    View.inflate(context, R.layout.view_hs_timeline_chart, this)
    chart = findViewById(R.id.mpLineChart)
    configureChart()
    // The colours are read after configureChart but are only used in styleLineDataSet, which runs
    // from setChartData once construction is done.
    lineColor = brandManager.getDefaultColor(context)
    circleColor = brandManager.getDefaultColor(context)
    circleHoleColor = context.getColor(android.R.color.white)
    transparentColor = context.getColor(android.R.color.transparent)
    offset = 0
  }

  private fun styleLineDataSet(dataSet: LineDataSet) {
    dataSet.apply {
      color = lineColor
      lineWidth = dpToPx(1f)
      circleRadius = dpToPx(1.5f)
      circleHoleRadius = dpToPx(1f)
      setCircleColor(circleColor)
      setDrawCircleHole(true)
      setCircleHoleColor(circleHoleColor)
      setDrawHorizontalHighlightIndicator(false)
      setDrawVerticalHighlightIndicator(false)
      setDrawValues(false)
      setDrawFilled(false)
    }
  }

  private fun configureChart() {
    val noDataTextValue = chart.context.getString(R.string.no_chart_data_available)
    setNoDataText(noDataTextValue)
    chart.description.isEnabled = false
    chart.setDoubleTapToZoomEnabled(false)
    chart.setDrawGridBackground(false)
    chart.axisRight.isEnabled = false
    chart.legend.isEnabled = false
    chart.setLogEnabled(false)
    chart.axisLeft.apply {
      isEnabled = true
      // Forcing exactly five labels over the fixed 0 to 1000 range puts them at 0, 250, 500, 750
      // and 1000.
      setLabelCount(5, true)
      axisMinimum = 0f
      axisMaximum = 1000f
        enableGridDashedLine(7.5f, 7.5f, 0f)
        setDrawAxisLine(false)
    }

    chart.xAxis.apply {
      setDrawGridLines(false)
      position = XAxis.XAxisPosition.BOTTOM
      // A granularity of 1 keeps labels on whole x positions, matching the index lookup in
      // LabelValueFormatter.
      granularity = 1f
      labelCount = 7
    }


    val markerView = TimelineMarkerView(context, R.layout.view_hs_timeline_marker)
    markerView.chartView = chart

    chart.marker = markerView

  }


    fun setAxisRange(min: Float?, max: Float?, vararg values: ChartEntry) {
        // A null bound leaves the axis as it was; the data is then redrawn without a title.
        min?.let {
            chart.axisLeft.axisMinimum = it
        }

        max?.let {
            // Assigned to the field directly rather than through setAxisMaximum()
            chart.axisLeft.mAxisMaximum = it
        }

        setChartData(null,*values)

    }

  class LabelValueFormatter : ValueFormatter() {
    lateinit var labels: List<String>

    /**
     * The float position is truncated, so 2.9 reads labels[2], and a position outside the list
     * gets an empty label; labels must be set before the chart draws.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?) = labels.getOrElse(value.toInt()) { "" }
  }

  class TimelineMarkerView(
    context: Context,
    layoutResource: Int
  ) : MarkerView(context, layoutResource) {

    private val valueTextView = findViewById<TextView>(R.id.hsTimelineMarkerHsValueTv)
    private val dateTextView = findViewById<TextView>(R.id.hsTimelineMarkerDateTv)
    /**
     * The skeleton gives day, month and year in the order the locale prefers.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(LocaleProvider.getLocale(), "dd MMM yyyy"), LocaleProvider.getLocale())

    /**
     * Centres the marker horizontally over the point and lifts it by its own height plus 20 px; a
     * 100 by 40 px marker gets an offset of (-50, -60).
     */
    override fun getOffset() = MPPointF(-(width / 2).toFloat(), -height.toFloat() - 20)

    override fun refreshContent(e: Entry, highlight: Highlight?) {
      valueTextView.text = e.y.format().toString()
      (e.data as? Date)?.let { dateTextView.text = dateFormat.format(it) }
      super.refreshContent(e, highlight)
    }
  }

  fun setChartData(title: String?, vararg values: ChartEntry): Unit {
    val chartValues = ChartDataMapper.toLineDataSet(LineChartDataSet(values.toList(), title)).apply(::styleLineDataSet)
    val data = LineData(chartValues)

    chart.xAxis.valueFormatter = xAxisValueFormatter
    chart.data = data
    chart.setExtraRightOffset(dpToPx(10f))
    chart.setExtraLeftOffset(dpToPx(5f))
    chart.setExtraTopOffset(dpToPx(5f))
    chart.xAxis.labelCount = xAxisLabelCount

    // With 3 entries and 7 labels requested, the count drops to 3 so no more labels are asked for
    // than there are points.
    if (values.size < chart.xAxis.labelCount) {
      chart.xAxis.labelCount = values.size
    }

    chart.notifyDataSetChanged()

  }

    fun getLineData(): LineChartData {
        return ChartDataMapper.toLineDataModel(chart.lineData)
    }


  override fun setValues(vararg values: ChartEntry) {
    setChartData(null, *values)
  }

  companion object
}
