/*
 * Configures MPAndroidChart bar and line charts with the app's look. Every bar-chart preset calls
 * applyBaseStyle first, which turns off touch, the legend, the description, borders, every axis
 * line and grid, and the y labels. Each preset then turns back on what it needs, so the base call
 * must stay first or its defaults would undo the preset. Label colors are read from themed styles
 * through the three getThemeColor helpers, and backgrounds come from ChartStyles.
 * applyViewPortOffsets is the only entry into styleBarsWithMarkers, and styleLineChart does its
 * own setup without the base.
 */
package app.chart3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ChartMarkerView;

import locale.LocaleProvider;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;

public class ChartStyles2
{

    /**
     * Reads a chart label color from a themed style. The branded attribute's id is passed as the
     * style whose SecondarySurfaceChartLabelColor entry is read, falling back to
     * default_chart_label when the entry is absent. The TypedArray is recycled only after the id
     * has been read from it.
     */
    @ColorInt
    private static int getThemeColorPrimary(Context context)
    {
        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceSecondary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.Preference);

        int colorPrimary = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.Preference_SecondarySurfaceChartLabelColor, ColorIds.default_chart_label));
        typedArray.recycle();

        return colorPrimary;
    }

    /**
     * Same lookup against the tertiary surface style, reading its
     * OnSurfaceTertiaryPrimaryFontColor entry.
     */
    @ColorInt
    private static int getThemeColorSecondary(Context context)
    {
        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceTertiary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.Surface);

        int colorSecondary = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.Surface_OnSurfaceTertiaryPrimaryFontColor, ColorIds.default_chart_label));
        typedArray.recycle();

        return colorSecondary;
    }

    /**
     * Same lookup against the quaternary surface style, reading its chart label color entry.
     */
    @ColorInt
    private static int getThemeColorTertiary(Context context)
    {
        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceQuaternary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.SurfaceQuaternary);

        int colorTertiary = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.SurfaceQuaternary_OnSurfaceQuaternaryChartLabelColor, ColorIds.default_chart_label));
        typedArray.recycle();

        return colorTertiary;
    }

    /**
     * Common starting point for the bar presets. Highlighting is enabled only if data is already
     * attached; data set on the chart afterwards is not changed here.
     */
    private static void applyBaseStyle(final BarChart chart)
    {
        Description desc = chart.getDescription();
        desc.setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawValueAboveBar(true);
        chart.getLegend().setEnabled(false);
        chart.setDrawBorders(false);
        if (chart.getData() != null)
        {
            ((BarData) chart.getData()).setHighlightEnabled(true);
        }

        // Uses the card body color for the no-data text; styleWithZoom and styleZoomable replace
        // it afterwards.
        chart.setNoDataTextColor(BrandingHelper.getColorForAttr(chart.getContext(), ResourceIds2.ncCardBodyTextColor));
        chart.setNoDataTextTypeface(ViewUtils.getBodyTypeface(chart.getContext()));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTypeface(ViewUtils.getBodyTypeface(chart.getContext()));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTypeface(ViewUtils.getBodyTypeface(chart.getContext()));

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTypeface(ViewUtils.getBodyTypeface(chart.getContext()));

        // Locales flagged as long-text shrink the x labels to 8f.
        if (LocaleProvider.isLongTextLocale())
        {
            chart.getXAxis().setTextSize(8f);
        }
    }

    /**
     * Base style plus right-axis grid lines and labels on both the x axis and the left axis, over
     * the alternate background drawable.
     */
    public static void styleWithGridLines(BarChart chart)
    {
        applyBaseStyle(chart);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getXAxis().setDrawLabels(true);
        chart.getAxisLeft().setDrawLabels(true);

        ChartStyles.setChartBackgroundDrawableAlt(chart);
    }

    public static void styleWithZoom(BarChart chart)
    {
        applyBaseStyle(chart);
        chart.setPinchZoom(true);
        chart.setNoDataText(chart.getContext().getString(StringIds.app_graph_no_data));
        // This no-data color replaces the one applyBaseStyle set, so it only takes effect because
        // it comes after the base call.
        chart.setNoDataTextColor(BrandingHelper.getColorForAttr(chart.getContext(), ResourceIds2.NoDataTextColor));

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getThemeColorSecondary(chart.getContext()));
        xAxis.setEnabled(true);

        ChartStyles.setChartBackgroundDrawable(chart);
    }

    /**
     * labels acts only as a flag. Non-null turns on the legend, pins both y axes at 0 and uses the
     * alternate background color. Null lets the left minimum follow the data and uses the
     * alternate drawable.
     */
    public static void styleWithLegend(BarChart chart, String[] labels)
    {
        applyBaseStyle(chart);
        chart.setPinchZoom(true);
        chart.setNoDataText(chart.getContext().getString(StringIds.app_graph_no_data));

        chart.getLegend().setEnabled(labels != null);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getThemeColorTertiary(chart.getContext()));
        xAxis.setTextSize(8f);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);

        AxisBase axisLeft = chart.getAxisLeft();
        axisLeft.setValueFormatter(new DecimalValueFormatter());
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawLabels(true);

        if (labels != null)
        {
            axisLeft.setAxisMinimum(0f);
            chart.getAxisRight().setAxisMinimum(0f);

            ChartStyles.setChartBackgroundColorAlt(chart);
        }
        else
        {
            axisLeft.resetAxisMinimum();
            ChartStyles.setChartBackgroundDrawableAlt(chart);
        }

        // Adds 10dp of extra space on each side, converted to pixels for the current display
        // density.
        ScreenMetrics screenMetrics = new ScreenMetrics(chart.getContext());
        float calculatedPixels = screenMetrics.floatDpToPx(10);

        chart.setExtraLeftOffset(calculatedPixels);
        chart.setExtraRightOffset(calculatedPixels);
    }

    /**
     * Preset for the fixed-viewport chart: markers are drawn, the right axis gets grid lines, x
     * labels sit inside the bottom edge, and left labels use DecimalValueFormatter.
     */
    private static void styleBarsWithMarkers(final BarChart chart)
    {
        applyBaseStyle(chart);
        chart.setDrawMarkers(true);

        final YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(true);

        final AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new DecimalValueFormatter());
        leftAxis.resetAxisMinimum();

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        // X labels show value/2*100 through the inherited pattern, so x=3 prints 150 and x=1
        // prints 50.
        xAxis.setValueFormatter(new DecimalValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                value /= 2f;
                value *= 100f;
                return "" + format.format(value);
            }
        });

        xAxis.setTextColor(getThemeColorPrimary(chart.getContext()));

        xAxis.setDrawLabels(true);

        ChartStyles.setChartBackgroundColor(chart);
    }

    public static void styleZoomable(BarChart chart)
    {
        applyBaseStyle(chart);
        chart.setPinchZoom(true);
        chart.setNoDataText(chart.getResources().getString(StringIds.chart_credit_score_error_no_data));
        chart.setNoDataTextColor(BrandingHelper.getColorForAttr(chart.getContext(), ResourceIds2.NoDataTextColor));

        // Both y axes end up fixed at 0: the resets clear any earlier minimum and the next two
        // lines set it again.
        chart.getAxisLeft().resetAxisMinimum();
        chart.getAxisRight().resetAxisMinimum();
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);

        ScreenMetrics screenMetrics = new ScreenMetrics(chart.getContext());
        // Leaves 10dp of extra space above the bars.
        chart.setExtraTopOffset(screenMetrics.floatDpToPx(10f));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getThemeColorSecondary(chart.getContext()));
        xAxis.setEnabled(true);

        ChartStyles.setChartBackgroundDrawable(chart);
    }

    public static void styleFixedView(BarChart chart)
    {
        applyBaseStyle(chart);
        chart.setNoDataText(chart.getResources().getString(StringIds.chart_credit_score_error_no_data));
        // Touch is turned back on after applyBaseStyle turned it off, while pinch, scaling,
        // dragging and double-tap zoom all stay off.
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.getAxisRight().setDrawGridLines(true);

        chart.getXAxis().setDrawLabels(true);

        chart.getAxisLeft().setDrawLabels(true);

        chart.getXAxis().setDrawAxisLine(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);

        chart.getAxisLeft().setValueFormatter(new DecimalValueFormatter());
        ChartStyles.setChartBackgroundColor(chart);
    }

    public static void styleLineChart(LineChart chart)
    {
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setNoDataText(chart.getContext().getString(StringIds.app_graph_no_data));
        chart.setNoDataTextTypeface(ViewUtils.getBodyTypeface(chart.getContext()));
        // A fresh empty LineData replaces any existing data, so the null check below always passes
        // and highlighting is turned off for that empty data only.
        chart.setData(new LineData());
        if (chart.getData() != null)
        {
            ((LineData) chart.getData()).setHighlightEnabled(false);
        }
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.resetAxisMinimum();
        leftAxis.setTypeface(ViewUtils.getBodyTypeface(chart.getContext()));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setTypeface(ViewUtils.getBodyTypeface(chart.getContext()));

        Legend legend = chart.getLegend();
        legend.setEnabled(false);


        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);

        // The marker is tinted with the branded data-point circle color.
        ChartMarkerView mv = new ChartMarkerView(chart.getContext(), LayoutIds.line_chart_marker, BrandingHelper.getColorForAttr(chart.getContext(), ResourceIds2.dataPointCircleColor));

        ScreenMetrics screenMetrics = new ScreenMetrics(chart.getContext());
        float calculatedPixels = screenMetrics.floatDpToPx(10);

        // Left labels sit 5dp from the axis, half of the 10dp right offset.
        leftAxis.setXOffset(calculatedPixels /2f);
        chart.setExtraRightOffset(calculatedPixels);

        chart.setMarker(mv);


        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(ViewUtils.getBodyTypeface(chart.getContext()));
        xAxis.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value)
            {
                // X values are rounded to the nearest whole number before formatting, so 41.6
                // becomes 42.
                return DateUtils2.formatTimeDefault((Math.round(value)));
            }
        });
    }

    /**
     * Sets fixed viewport offsets from dimension resources with no left offset, replacing the
     * chart's automatic offset calculation, then applies styleBarsWithMarkers.
     */
    public static void applyViewPortOffsets(BarChart chart)
    {
        final int top = chart.getResources().getDimensionPixelOffset(DimenIds.bar_chart_offset_top);
        final int bottom = chart.getResources().getDimensionPixelOffset(DimenIds.bar_chart_offset_bottom);
        final int left = 0;
        final int right = chart.getResources().getDimensionPixelOffset(DimenIds.bar_chart_offset_right);
        chart.setViewPortOffsets(left, top, right, bottom);
        styleBarsWithMarkers(chart);
    }

    /**
     * Read-only preset: touch stays off from applyBaseStyle, and zoom, scaling and dragging are
     * also off. The legend is turned back on, and both y axes start at 0 with one-unit x
     * granularity.
     */
    public static void styleReadOnly(BarChart barChart)
    {
        applyBaseStyle(barChart);
        barChart.setNoDataText(barChart.getResources().getString(StringIds.app_graph_no_data));


        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);

        barChart.getAxisRight().setDrawGridLines(true);

        barChart.getXAxis().setDrawLabels(true);

        barChart.getAxisLeft().setDrawLabels(true);

        barChart.getLegend().setEnabled(true);

        AxisBase leftAxis = barChart.getAxisLeft();

        leftAxis.setValueFormatter(new DecimalValueFormatter());
        leftAxis.setAxisMinimum(0f);
        barChart.getAxisRight().setAxisMinimum(0f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setEnabled(true);

        ChartStyles.setChartBackgroundColorAlt(barChart);
    }

    public static void styleScaled(BarChart chart)
    {
        applyBaseStyle(chart);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getXAxis().setDrawLabels(true);
        chart.getAxisLeft().setDrawLabels(true);
        // Minimum scale factors of 1 keep the chart from zooming out beyond its full view.
        chart.setScaleMinima(1f,1f);

        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setEnabled(true);

        ChartStyles.setChartBackgroundDrawableAlt(chart);
    }
}
