/*
 * Turns activity readings into the rows of the activity details screen: a chart model first, then
 * one history row per kept reading. buildChartItems sums each ChartEntry's points and builds the
 * number, label and text through the private converters, while buildSummaryChartItems maps daily
 * step summaries directly. In both, the same history rows sit inside the chart model and are also
 * appended after it, so the chart and the list show one set of values.
 */
package app.activitydetails.ui

import android.content.res.Resources
import app.activitydetails.ui.ActivityDetailsUiModel.ActivitiesDetailsChartUiModel
import app.activitydetails.ui.ActivityDetailsUiModel.ActivitiesDetailsHistoryUiModel
import ui.binding.ChartEntry
import com.ralnoto.tracker.legacy.model.MeasureUnit
import com.ralnoto.tracker.legacy.model.MovementParam
import com.ralnoto.tracker.legacy.model.beans.SummariesResult
import com.ralnoto.tracker.legacy.utils.DateTimeUtils
import com.ralnoto.tracker.legacy.utils.EnergyFormatter
import com.ralnoto.tracker.legacy.utils.SummaryStore
import com.ralnoto.tracker.legacy.utils.UnitConverter
import com.zaldatix.mobile.mywellbeing.R
import app.resources.TimePeriod
import java.text.DecimalFormat

object ActivityChartDataMapper {

    /**
     * Gives the numeric row value: distance goes to kilometres rounded to one decimal place,
     * duration is multiplied by about 1/3600 so 7200 becomes roughly 2.0, energy goes through
     * joulesToKcal and elevation is kept.
     */
    private fun toDisplayValue(value: Float, param: MovementParam): Float {
        return when (param) {
            MovementParam.distance -> UnitConverter.roundToOnePlace(UnitConverter.toKilometers(value.toDouble())).toFloat()
            // seconds to hours
            MovementParam.duration -> value * 0.000277778f
            MovementParam.energy -> EnergyFormatter.joulesToKcal(value.toDouble()).toFloat()
            MovementParam.elevation -> value
        }
    }

    /**
     * Used only for the formatted text; unlike toDisplayValue, duration is not converted but
     * raised to at least 60, so 45 becomes 60 and 300 stays 300.
     */
    private fun toDisplayValueClamped(value: Float, param: MovementParam): Float {
        val minValue = 60.0f
        return when (param) {
            MovementParam.distance -> UnitConverter.roundToOnePlace(UnitConverter.toKilometers(value.toDouble())).toFloat()
            MovementParam.duration -> if (value < minValue) minValue else value
            MovementParam.energy -> EnergyFormatter.joulesToKcal(value.toDouble()).toFloat()
            MovementParam.elevation -> value
        }
    }

    /**
     * Distance shows one decimal place unless it is zero, energy and elevation are rounded to
     * whole numbers, each followed by a space and its unit label; duration is truncated to a Long
     * for formatDurationResources.
     */
    private fun formatValue(
        resources: Resources,
        value: Float,
        param: MovementParam
    ): String {
        return when (param) {
            MovementParam.distance -> {
                val unit = UnitConverter.getUnitLabel(MeasureUnit.DISTANCE)
                val pat = if (value != 0.0f) "#.#" else "#"
                DecimalFormat(pat).format(value) + " " + unit
            }
            MovementParam.duration -> {
                DateTimeUtils.formatDurationResources(resources, value.toLong())
            }
            MovementParam.energy -> {
                val unit = resources.getString(R.string.kcal_label)
                val pat = "#"
                DecimalFormat(pat).format(value) + " " + unit
            }
            MovementParam.elevation -> {
                val unit = UnitConverter.getUnitLabel(MeasureUnit.ELEVATION)
                val pat = "#"
                DecimalFormat(pat).format(value) + " " + unit
            }
        }
    }

    private fun getAxisLabel(resources: Resources, param: MovementParam): String {
        return when (param) {
            MovementParam.distance -> resources.getString(R.string.distance_label)
            MovementParam.duration -> resources.getString(R.string.duration_label)
            MovementParam.energy -> resources.getString(R.string.energy_label)
            MovementParam.elevation -> resources.getString(R.string.elevation_label)
        }
    }

    @JvmStatic
    fun buildChartItems(
        resources: Resources,
        chartDataItems: List<ChartEntry>,
        xLabel: String,
        yLabel: String,
        yMaxDefault: Float?,
        periodChooser: TimePeriod,
        movementParam: MovementParam
    ): List<ActivityDetailsUiModel> {
        // Only entries whose points add up to more than zero are kept, so points [0, 0] are
        // dropped while [0, 2.5] gives 2.5.
        val historyItems = chartDataItems
            .filter { it.points.sum() > 0.0f }
            .mapNotNull { item ->
                val value = toDisplayValue(item.points.sum(), movementParam)
                val valueName = getAxisLabel(resources, movementParam)
                val valueFormatted = formatValue(
                    resources,
                    toDisplayValueClamped(item.points.sum(), movementParam),
                    movementParam
                )
                // entries without a date are left out of the history
                item.label?.let { date ->
                    ActivitiesDetailsHistoryUiModel(
                        value = value,
                        valueName = valueName,
                        valueFormatted = valueFormatted,
                        date = date,
                        source = null
                    )
                }
            }
        val chartItem = ActivitiesDetailsChartUiModel(
            xLabel = xLabel,
            yLabel = yLabel,
            yMaxDefault = yMaxDefault,
            periodChooser = periodChooser,
            items = historyItems
        )
        // The chart model goes first because the adapter draws position 0 as the header; three
        // entries where one sums to zero and one has no label give a chart plus one row.
        return listOf<ActivityDetailsUiModel>(chartItem) + historyItems
    }

    @JvmStatic
    fun buildSummaryChartItems(
        resources: Resources,
        summaryItems: List<SummariesResult.SummaryItem>,
        xLabel: String,
        yLabel: String,
        yMaxDefault: Float?,
        periodChooser: TimePeriod
    ): List<ActivityDetailsUiModel> {
        // Every summary becomes a row with no filtering, so zero-step days are kept; steps serve
        // as both value and unformatted text, and a null sources passes null to joinOrDash.
        val historyItems = summaryItems.map { item ->
            ActivitiesDetailsHistoryUiModel(
                value = item.steps.toFloat(),
                valueName = resources.getString(R.string.steps_label),
                valueFormatted = item.steps.toString(),
                date = item.date,
                source = SummaryStore.joinOrDash(item.sources?.movement)
            )
        }
        val chartItem = ActivitiesDetailsChartUiModel(
            xLabel = xLabel,
            yLabel = yLabel,
            yMaxDefault = yMaxDefault,
            periodChooser = periodChooser,
            items = historyItems
        )
        return listOf<ActivityDetailsUiModel>(chartItem) + historyItems
    }
}
