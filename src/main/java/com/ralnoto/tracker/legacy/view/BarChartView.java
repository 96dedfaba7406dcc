/*
 * Wraps an MPAndroidChart BarChart with two axis label TextViews, all inflated from one layout.
 * init styles the chart with grid lines and colours the labels. Callers then supply data and label
 * text through the setters, or reach the chart itself through getBarChart.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.chart3.ChartStyles2;
import app.chart3.TextColorStyler;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class BarChartView extends RelativeLayout {

    private TextView labelX;

    private TextView labelY;

    private BarChart barChart;

    public BarChartView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(@NonNull Context context) {
        setFocusable(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, so
        // findViewById below can find them.
        inflater.inflate(LayoutIds.view_bar_chart, this, true);

        labelX = findViewById(ViewIds.bar_chart_label_x);
        labelY = findViewById(ViewIds.bar_chart_label_y);
        barChart = findViewById(ViewIds.bar_chart);

        ChartStyles2.styleWithGridLines(barChart);
        // These calls look up the same views already stored in labelX and labelY, giving the X
        // label the accent colour and the Y label the subtitle colour.
        TextColorStyler.setAccentTextColor(findViewById(ViewIds.bar_chart_label_x));
        TextColorStyler.setSubtitleTextColor(findViewById(ViewIds.bar_chart_label_y));

        barChart.invalidate();
    }

    public BarChart getBarChart() {
        return barChart;
    }

    public void setData(BarData data) {
        // Left-axis labels are switched on again each time data is set, overriding any setting the
        // styling applied.
        barChart.getAxisLeft().setDrawLabels(true);

        barChart.setData(data);
    }

    public void setLabelX(@StringRes int labelXResourceId) {
        labelX.setText(labelXResourceId);
    }

    public void setLabelY(@StringRes int labelYResourceId) {
        labelY.setText(labelYResourceId);
    }

    public void setLabelX(String label) {
        labelX.setText(label);
    }

    public void setLabelY(String label) {
        labelY.setText(label);
    }

}
