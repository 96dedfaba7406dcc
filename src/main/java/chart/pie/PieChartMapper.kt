/*
 * Converts pie chart data between the charting library's PieData, PieDataSet and PieEntry types
 * and the app's PieChartData, PieChartDataSet and ChartEntry models. Library to app keeps each
 * set's label and reads each entry's y. App to library builds one PieEntry per ChartEntry.
 */
package chart.pie

import chart.model.ChartEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import chart.pie2.PieChartData
import chart.pie2.PieChartDataSet

object PieChartMapper {
    fun fromPieData(pieData: PieData): PieChartData {
        val dataSets = pieData.dataSets.map {
            // Throws ClassCastException if any data set in the PieData is not a PieDataSet.
            fromPieDataSet(it as PieDataSet)
        }
        return PieChartData(dataSets)
    }

    fun toPieDataSet(pieChartDataSet: PieChartDataSet): PieDataSet {
        val label = pieChartDataSet.label
        val pieEntries = pieChartDataSet.values.mapIndexed { index, chartEntry ->
            toPieEntry(index, chartEntry)
        }
        return PieDataSet(pieEntries, label)
    }

    private fun fromPieDataSet(pieDataSet: PieDataSet): PieChartDataSet {
        val entries =
            pieDataSet.values.map {
                fromEntry(it)
            }
        val label = pieDataSet.label
        return PieChartDataSet(entries, label)
    }

    private fun fromEntry(entry: Entry): ChartEntry {
        // Reads y, where toPieEntry stores the value as the slice value.
        return ChartEntry(entry.y)
    }

    private fun toPieEntry(index: Int, chartEntry: ChartEntry): PieEntry {
        // The slice label is the entry's position, so the third entry gets "2", and no label is
        // carried over from the ChartEntry.
        return PieEntry(chartEntry.x, index.toString())
    }
}
