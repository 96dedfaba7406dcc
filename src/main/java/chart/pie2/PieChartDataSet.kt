/*
 * One pie data set: its chart entries plus an optional label.
 */
package chart.pie2

import chart.model.ChartEntry

data class PieChartDataSet(val values: List<ChartEntry>, val label: String?, )
