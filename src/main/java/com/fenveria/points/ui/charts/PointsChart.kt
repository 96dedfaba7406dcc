/*
 * Shows a ring-shaped pie chart whose slices are coloured by how many of them count as successes.
 * Construction injects ThemeHelper, inflates the layout that holds the PieChart and turns off the
 * chart's labels, legend, touch and rotation. displayData, or setValues through ChartHolder, maps
 * entries to a data set and colours it from the success property, which callers must set first,
 * then refreshes the chart. getPieData maps the chart's current data back. The colors list is
 * shared and refilled on every styling.
 */
package com.fenveria.points.ui.charts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import app.deeplink2.ChartStringRes
import app.deeplink2.ColorRes2
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import app.points.di.PointsComponentProvider
import chart.pie2.PieChartData
import chart.pie2.PieChartDataSet
import chart.model.ChartEntry
import chart.pie.PieChartMapper
import app.charts.ChartHolder
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import javax.inject.Inject
import theme.ThemeHelper

class PointsChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ChartHolder<PieChart> {
    @Inject
    lateinit var brandManager: ThemeHelper

    var success: Int = 0

    @ColorInt
    private val colors = arrayListOf<Int>()

    var sliceSpace: Float = 5f

    override val chart: PieChart

    init {
        (context.applicationContext as PointsComponentProvider)
            .component().inject(this)

        inflate(context, LayoutRes2.viewPointsChart, this)

        chart = findViewById(ViewIds.mpPieChart)

        configureChart()
    }

    /**
     * Colours slices in entry order: the first success slices take the default colour and the rest
     * take the pending colour, so success 1 of 3 gives one default and two pending slices. When
     * every slice succeeded, including 0 of 0, all slices take the complete colour and the whole
     * view fades to 0.4 alpha. Any other case restores full alpha. Throws IllegalArgumentException
     * when success exceeds total, after colors has already been cleared.
     */
    private fun styleDataSet(
        dataSet: PieDataSet,
        total: Int,
    ) {
        colors.clear()

        if (success > total) {
            throw IllegalArgumentException("Number success can not more than total")
        }

        if (success == total) {
            alpha = 0.4f
            repeat(success) {
                colors.add(brandManager.getThemeColor(context, ColorRes2.chartComplete))
            }
        } else {
            alpha = 1f

            repeat(success) {
                colors.add(brandManager.getDefaultColor(context))
            }

            val errorQty = total - success
            repeat(errorQty) {
                colors.add(brandManager.getThemeColor(context, ColorRes2.chartPending))
            }
        }

        // A text size of 0 hides the slice values.
        dataSet.valueTextSize = 0f
        dataSet.sliceSpace = sliceSpace
        dataSet.colors = colors
    }

    private fun configureChart() {
        setNoDataText(chart.context.getString(ChartStringRes.noChartDataAvailable))
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setLogEnabled(false)
        chart.setTouchEnabled(false)
        chart.setDrawEntryLabels(false)

        chart.isEnabled = false
        // Both radii are percentages of the pie radius, so the chart draws as a thin ring.
        chart.holeRadius = 80f
        chart.isRotationEnabled = false
        chart.transparentCircleRadius = 80f
        chart.setHighlightPerTapEnabled(false)

        chart.invalidate()
    }

    fun displayData(
        description: String?,
        vararg entries: ChartEntry,
    ) {
        val dataSet =
            PieChartMapper.toPieDataSet(
                PieChartDataSet(values = entries.toList(), description),
            )

        // The number of entries is the total that success is checked against.
        styleDataSet(dataSet, entries.toList().size)

        val pieData = PieData(dataSet)

        chart.data = pieData
        chart.notifyDataSetChanged()
    }

    fun getPieData(): PieChartData {
        return PieChartMapper.fromPieData(chart.data)
    }

    override fun setValues(vararg values: ChartEntry) {
        displayData(null, *values)
    }
}
