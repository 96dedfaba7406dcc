/*
 * Defines the two row kinds of the activity details list: a chart header carrying axis titles, an
 * optional default y maximum, the period and its history rows, and one dated history row.
 */
package app.activitydetails.ui

import app.resources.TimePeriod

sealed class ActivityDetailsUiModel {

    data class ActivitiesDetailsHistoryUiModel(
        val value: Float?,
        val valueName: String?,
        val valueFormatted: String?,
        val date: String,
        val source: String?
    ) : ActivityDetailsUiModel()

    data class ActivitiesDetailsChartUiModel(
        val xLabel: String,
        val yLabel: String,
        val yMaxDefault: Float?,
        val periodChooser: TimePeriod,
        val items: List<ActivitiesDetailsHistoryUiModel>
    ) : ActivityDetailsUiModel()
}
