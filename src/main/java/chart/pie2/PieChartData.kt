/*
 * Holds the list of data sets that make up one pie chart.
 */
package chart.pie2

data class PieChartData(val pieChartDataSets: List<PieChartDataSet>)
