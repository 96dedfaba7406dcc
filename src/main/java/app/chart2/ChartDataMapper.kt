/*
 * Converts between MPAndroidChart objects and the app's chart model types field by field, keeping
 * x, y, icon, data payload and label. Public methods build library entries and data sets from
 * models, and turn a library LineData back into a LineChartData.
 */
package app.chart2

import app.chart.LineChartData
import app.chart.LineChartDataSet
import chart.model.ChartEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

object ChartDataMapper {

    private fun toEntryModel(entry: Entry): ChartEntry {
        return ChartEntry(
            entry.x,
            entry.y,
            entry.icon,
            entry.data
        )
    }

    private fun toDataSetModel(set: LineDataSet): LineChartDataSet {
        return LineChartDataSet(
            set.values.map(::toEntryModel),
            set.label
        )
    }

    fun toEntry(chartEntry: ChartEntry): Entry {
        // The model's data payload is passed on here, and toEntryModel reads entry.data
        // back.
        return Entry(chartEntry.x, chartEntry.y, chartEntry.icon, chartEntry.data)
    }

    fun toLineDataSet(lineChartDataSet: LineChartDataSet): LineDataSet {
        return LineDataSet(
            lineChartDataSet.values.map(::toEntry),
            lineChartDataSet.label
        )
    }

    fun toLineDataModel(lineData: LineData): LineChartData {
        return LineChartData(
            lineData.dataSets.map { set -> toDataSetModel(set as LineDataSet) })
    }


}
