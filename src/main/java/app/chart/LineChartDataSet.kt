/*
 * One series of chart entries with a label that may be null.
 */
package app.chart

import chart.model.ChartEntry

data class LineChartDataSet(
        val values: List<ChartEntry>,
        val label: String?,
)
