/*
 * Draws one series of dated integer points as a line chart. newInstance stores a TimelineUiModel
 * and an optional x-label count in the arguments. onCreateView injects dependencies, inflates the
 * layout and reads those arguments back before calling bindChartData. bindChartData builds one x
 * label and one ChartEntry per point, using the list index as x. The point on today's date gets a
 * "today" label and a round badge showing its value, and the y range is padded around the data and
 * clamped to 0..1000.
 */
package app.newyears

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ids.R
import locale.LocaleProvider
import app.score.dp
import chart.model.ChartEntry
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.common.charts.mpChart.lineChart.HsTimelineChart
import app.di4.ComponentProvider
import theme.ThemeHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject

class TimelineChartFragment : Fragment() {
    /**
     * These bounds serve both as fallbacks for an empty value list and as hard limits on the
     * padded y range.
     */
    private val FIXED_MAX_Y = 1000f
    private val FIXED_MIN_Y = 0f

    /**
     * Created on first use, which must be after attachment because of getString; the resource is a
     * skeleton that getBestDateTimePattern orders for the locale.
     */
    private val dateLabelSDF by lazy {
        val pattern =
            DateFormat.getBestDateTimePattern(
                LocaleProvider.getLocale(),
                getString(R.string.iz_goal_performance_last_x_days_date_label_format),
            )
        SimpleDateFormat(pattern, LocaleProvider.getLocale())
    }

    private lateinit var timelineChart: HsTimelineChart

    @Inject
    lateinit var themeHelper: ThemeHelper
    /**
     * Taken once when the fragment is constructed, so every same-day check in bindChartData
     * compares against that moment.
     */
    private val today = Calendar.getInstance()

    /**
     * Draws a filled circle in the toolbar color, 28dp across, with the number in white at its
     * centre; requireContext means this only works while attached.
     */
    private fun createDayBadge(day: Int): Drawable {
        val size = 28f.dp.toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.color = BrandingHelper.getToolbarColor(requireContext())
        paint.style = Paint.Style.FILL
        canvas.drawCircle(
            bitmap.width / 2f,
            bitmap.height / 2f,
            size / 2f,
            paint
        )

        val textPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            // Raw pixels, not dp, so the digits keep the same pixel size whatever the density.
            textSize = 28f
            textAlign = Paint.Align.CENTER
        }

        // The baseline sits half the text size below the centre, raised 4px so the digits look
        // centred; for example, at density 2 the bitmap is 56px, so 28 + 14 - 4 = 38.
        val adjustedY = bitmap.height / 2f + textPaint.textSize / 2 - 4f

        canvas.drawText(
            day.toString(),
            bitmap.width / 2f,
            adjustedY,
            textPaint
        )

        return BitmapDrawable(resources, bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (requireActivity().applicationContext as ComponentProvider).component.inject(this)

        val view = inflater.inflate(R.layout.hs_fragment_chart_2, container, false)
        timelineChart = view.findViewById<HsTimelineChart>(R.id.hsTimelineChart)
        // A missing or wrongly typed argument gives null, and the chart is then left unbound.
        val uiModel = arguments?.getSerializable(KEY_UI_MODEL) as? TimelineUiModel
        if (uiModel != null) {
            // getInt yields 0 when the key was never stored, so a missing or non-positive count
            // keeps the chart's own label count.
            val showXLabelsCount = (arguments?.getInt(KEY_X_LABEL_COUNT) ?: 0)

            if (showXLabelsCount > 0) {
                bindChartData(uiModel, showXLabelsCount)
            } else {
                bindChartData(uiModel)
            }
        }
        return view
    }

    private fun bindChartData(uiModel: TimelineUiModel, xAxisLabelCount: Int? = null){
        if (uiModel.values.isNotEmpty()){
            val xLabels: MutableList<String>
            val entries: MutableList<ChartEntry>
            xLabels = mutableListOf()
            entries = mutableListOf()

            // Both lists are filled in the same pass, so label i always belongs to the entry with
            // x = i, which the label formatter relies on.
            uiModel.values.mapIndexed { index, pointUiModel ->
                if (DateUtils2.isSameDayAs(today, pointUiModel.date)) {
                    val todayStr: String = getString(R.string.today)
                    xLabels.add(todayStr)
                    entries.add(ChartEntry(
                        x = index.toFloat(),
                        y = pointUiModel.value.toFloat(),
                        icon = createDayBadge(pointUiModel.value),
                        data = pointUiModel.date
                    ))
                } else {
                    val dateStr = dateLabelSDF.format(pointUiModel.date)
                    xLabels.add(dateStr)
                    entries.add(ChartEntry(
                        x = index.toFloat(),
                        y = pointUiModel.value.toFloat(),
                        data = pointUiModel.date)
                    )
                }
            }

            // Maps each x index back to its text label, such as "today" or a formatted date.
            val formatter = HsTimelineChart.LabelValueFormatter()
            formatter.labels = xLabels
            timelineChart.xAxisValueFormatter = formatter

            val allValues: List<Int> = uiModel.values.map { it.value }
            // Pads the top by 10% and caps it at 1000; for example, values [200, 950] give 1045,
            // which is capped to 1000.
            val dynamicTop = allValues.maxOrNull()?.times(1.1f) ?: FIXED_MAX_Y
            val finalMax = minOf(dynamicTop, FIXED_MAX_Y)
            // Lowers the bottom by 10% and floors it at 0; for values [200, 950] this gives 180.
            val dynamicMin = allValues.minOrNull()?.times(0.9f) ?: FIXED_MIN_Y
            val finalMin = maxOf(dynamicMin, FIXED_MIN_Y)

            xAxisLabelCount?.let {
                timelineChart.xAxisLabelCount = it
            }

            // The entries are spread as varargs together with the computed y bounds.
            timelineChart.setAxisRange(
                finalMin,
                finalMax,
                *entries.toTypedArray()
            )
        }
    }

    companion object {
        private const val KEY_UI_MODEL = "KEY_UI_MODEL"
        private const val KEY_X_LABEL_COUNT = "KEY_X_LABEL_COUNT"

        fun newInstance(uiModel: TimelineUiModel, maxXLabelCount: Int? = null): TimelineChartFragment {
            return TimelineChartFragment().apply {
                // The label count is stored only when given, so the reading side falls back to
                // getInt's default of 0.
                arguments = Bundle(1).apply {
                    putSerializable(KEY_UI_MODEL, uiModel)
                    if (maxXLabelCount != null) {
                        putInt(KEY_X_LABEL_COUNT, maxXLabelCount)
                    }
                }
            }
        }
    }
}
