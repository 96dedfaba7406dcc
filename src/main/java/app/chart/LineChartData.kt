/*
 * Groups the data sets of one line chart into a single value.
 */
package app.chart

data class LineChartData(val lineChartDataSets: List<LineChartDataSet>)
