/*
 * Shows a bar chart of ChartEntry values over a given number of days, on the chart that
 * LabeledBarChartView provides. initViews styles the chart and its title and subtitle after the
 * base setup. setChartData builds padded bar data and fits both y axes around it with a ten
 * percent margin. It then labels the x axis, sets the data, adds a highlight with a marker layout
 * and animates the bars in.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import app.chart3.ChartDataBuilder;
import app.chart3.ChartHighlighter;
import app.chart3.ChartStyles2;
import app.chart3.TextColorStyler;
import app.chart3.BarLabelFormatter;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import ui.binding.ChartEntry;

public class HealthScoreChartView extends LabeledBarChartView {

    public HealthScoreChartView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(@NonNull final Context context) {
        // The base setup runs first, and the styling below then uses barChart and the title views.
        super.initViews(context);

        ChartStyles2.styleFixedView(barChart);
        TextColorStyler.setAccentTextColor((TextView) findViewById(ViewIds.chart_title));
        TextColorStyler.setSubtitleTextColor((TextView)findViewById(ViewIds.chart_subtitle));
        barChart.invalidate();
    }

    /**
     * Both selection callbacks are empty, so tapping or clearing a bar triggers no action from
     * this view.
     */
    @Override
    public void onValueSelected(final Entry entry, final Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    public void setChartData(@NonNull final List<ChartEntry> chartEntries, final int days) {
        BarData barData = ChartDataBuilder.createPaddedBarData(getContext(), chartEntries, days, false);

        AxisBase leftAxis = barChart.getAxisLeft();
        // The range reaches a tenth beyond the data at each end: a yMax of 80 gives a maximum of
        // 88, and a yMin of 20 gives a minimum of 18. The right axis gets the same range so both
        // sides line up.
        leftAxis.setAxisMaximum(barData.getYMax() + barData.getYMax() / 10);
        leftAxis.setAxisMinimum(barData.getYMin() - barData.getYMin() / 10);
        leftAxis.setDrawLabels(true);
        AxisBase rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMaximum(barData.getYMax() + barData.getYMax() / 10);
        rightAxis.setAxisMinimum(barData.getYMin() - barData.getYMin() / 10);
        // The minimum horizontal zoom is entries per day. For example, 28 entries over 7 days
        // gives 4, so at most a quarter of the bars, 7, fit on screen at once.
        barChart.setScaleMinima((float)barData.getEntryCount() / days, 0.9f);

        AxisBase xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new BarLabelFormatter(chartEntries, getResources(), days));

        // The data is set before highlighting so that the highlighter works on the bars now in the
        // chart.
        barChart.setData(barData);
        ChartHighlighter.highlightWithLabel(barChart, barData, null, days, LayoutIds.chart_marker);

        barChart.animateY(1500);
    }
}
