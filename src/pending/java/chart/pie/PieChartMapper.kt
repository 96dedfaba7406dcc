package chart.pie

import chart.model.ChartEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import chart.dataset.PieDataModel
import chart.dataset.PieDataSetSource

object PieChartMapper {
    fun fromPieData(pieData: PieData): PieDataModel {
        val dataSets = pieData.dataSets.map {
            // Throws ClassCastException if any data set is not a PieDataSet.
            fromPieDataSet(it as PieDataSet)
        }
        return PieDataModel(dataSets)
    }

    fun toPieDataSet(pieChartDataSet: PieDataSetSource): PieDataSet {
        val label = pieChartDataSet.label
        // Each slice is labelled with its position in the list, e.g. the third entry gets "2".
        val pieEntries = pieChartDataSet.entries.mapIndexed { index, chartEntry ->
            toPieEntry(index, chartEntry)
        }
        return PieDataSet(pieEntries, label)
    }

    private fun fromPieDataSet(pieDataSet: PieDataSet): PieDataSetSource {
        val entries =
            pieDataSet.values.map {
                fromEntry(it)
            }
        val label = pieDataSet.label
        return PieDataSetSource(entries, label)
    }

    private fun fromEntry(entry: Entry): ChartEntry {
        // Reads x, but toPieEntry writes the value as the slice value, so a round trip may not
        // preserve it.
        return ChartEntry(entry.x)
    }

    private fun toPieEntry(index: Int, chartEntry: ChartEntry): PieEntry {
        return PieEntry(chartEntry.value, index.toString())
    }
}
