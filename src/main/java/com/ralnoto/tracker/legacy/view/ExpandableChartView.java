/*
 * Wraps a titled line chart with an expand button, styling the chart once when it is built.
 * setData clears the current series values and passes the new points to updateChart. updateChart
 * rebuilds the LineData, scrolls once to the newest entries when a visible range is set, and
 * redraws. Callers register the expand action and the title separately.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;

import java.util.List;

import app.chart3.ChartDataBuilder;
import app.chart3.ChartStyles2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * A custom view with built-in support for chart expansion.
 */

public class ExpandableChartView extends LinearLayout {

  private TextView titleView;
  private View expandButton;
  private LineChart chart;


  /**
   * A value of -1 means no range is set, so scrollToLatest does nothing until setMaxVisibleRange
   * receives a positive value.
   */
  private int maxVisibleRange = -1;
  /**
   * Holds the range already scrolled for, so repeated updates with an unchanged range leave the
   * viewport where it is.
   */
  private int lastScrolledRange = -1;

  public ExpandableChartView(@NonNull Context context) {
    this(context, null, 0);
  }

  public ExpandableChartView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, LayoutIds.view_expandable_chart, this);
    this.titleView = (TextView) findViewById(ViewIds.chart_title);
    this.expandButton = findViewById(ViewIds.chart_expand_button);
    this.chart = (LineChart) findViewById(ViewIds.line_chart);
    ChartStyles2.styleLineChart(chart);
  }

  //
  // Private
  //

  private void scrollToLatest() {
    // Scrolls only when the range differs from the last one scrolled for, is positive, and is
    // exceeded by the entry count. With range 30 and 20 entries nothing moves and
    // lastScrolledRange stays unchanged, so a later update with 40 entries still scrolls.
    if (lastScrolledRange != maxVisibleRange && maxVisibleRange > 0) {
      if (this.chart.getLineData().getEntryCount() > maxVisibleRange) {
        chart.moveViewToX(chart.getXChartMax() - 1);
        lastScrolledRange = maxVisibleRange;
      }
    }
  }

  //
  // Public
  //

  public void updateChart(List<ChartDataPoint> items) {
    // The existing LineData is passed in for the builder to update from items. Scrolling happens
    // before invalidate, so the redraw shows the moved viewport.
    chart.setData(ChartDataBuilder.updateLineData(getContext(), chart.getLineData(), items));
    scrollToLatest();
    chart.invalidate();
  }

  public LineChart getChart() {
    return chart;
  }

  public void setData(List<ChartDataPoint> items) {
    ((LineData)chart.getData()).clearValues();

    updateChart(items);
  }

  public void setMaxVisibleRange(int range) {
    this.maxVisibleRange = range;
  }

  public void setOnExpandListener(OnClickListener listener) {
    this.expandButton.setOnClickListener(listener);
  }

  public void setTitle(String title) {
    this.titleView.setText(title);
  }
}
