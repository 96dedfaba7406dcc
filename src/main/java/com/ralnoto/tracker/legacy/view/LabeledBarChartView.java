/*
 * Abstract layout that inflates a bar chart together with an x label and a vertical y label. It
 * exposes setters for the data, the two labels and the empty-chart message, while subclasses
 * supply the chart value selection callbacks.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.resources.LayoutIds;
import app.resources.ViewIds;

abstract public class LabeledBarChartView extends RelativeLayout implements OnChartValueSelectedListener
{

    protected BarChart barChart;

    private TextView xLabel;
    private VerticalTextView yLabel;

    public LabeledBarChartView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // initViews runs from the constructor, so an override executes before a subclass's own
        // field initialisers.
        initViews(context);
    }

    protected void initViews(@NonNull Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.labeledBarChart, this, true);

        xLabel = findViewById(ViewIds.chartLabelX);
        yLabel = findViewById(ViewIds.chartLabelY);

        barChart = findViewById(ViewIds.barChart);
    }

    public void setData(BarData data)
    {
        barChart.setData(data);
    }

    public void setLabelX(@StringRes int resId)
    {
        xLabel.setText(resId);
    }

    public void setLabelY(@StringRes int resId)
    {
        yLabel.setText(resId);
    }

    public void setLabelX(String label)
    {
        xLabel.setText(label);
    }

    public void setLabelY(String label)
    {
        yLabel.setText(label);
    }

    public void setNoDataText(int messageRes)
    {
        // clear() removes any current data so that the chart shows the new no-data message.
        if (barChart != null)
        {
            barChart.setNoDataText(getResources().getString(messageRes));
            barChart.clear();
        }
    }
}
