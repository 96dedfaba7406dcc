/*
 * Draws a read-only stacked bar chart of daily values between two calendar dates, with two stage
 * labels per bar. setChartData fills days that have no entry, turns the entries into bar data,
 * pads both Y axes by a tenth of the data range, sets the minimum horizontal zoom and the X label
 * formatter, and attaches the data only when there is any. The Y animation starts on every call.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.chart3.ChartDataBuilder;
import app.chart3.ChartHighlighter;
import app.chart3.ChartStyles2;
import app.chart3.DayOffsetFormatter;
import app.chart3.TextColorStyler;

import ui.binding.ChartEntry;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class StackedChartView
    extends LabeledBarChartView {

  public StackedChartView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initViews(@NonNull Context context) {
    super.initViews(context);

    // Applies the read-only chart style before the first redraw.
    ChartStyles2.styleReadOnly(barChart);

    final TextView title = findViewById(ViewIds.chartTitle);
    TextColorStyler.setTitleTextColor(title);

    TextColorStyler.setCaptionTextColor(findViewById(ViewIds.chartCaption));

    barChart.invalidate();
  }

  /**
   * Selection callbacks are empty, so tapping a bar triggers no action in this view.
   */
  @Override
  public void onValueSelected(Entry e, Highlight h) {

  }

  @Override
  public void onNothingSelected() {

  }

  /**
   * A chart that does not exist yet counts as empty.
   */
  public boolean isChartEmpty() {
    return barChart == null || barChart.isEmpty();
  }

  public void setChartData(
      List<ChartEntry> entries,
      @NonNull Calendar filterFrom,
      @NonNull Calendar filterTo) {

    //MPAndroidChart implementation
    final String mSteps = getContext().getString(StringIds.steps);
    // These two labels name the stack parts. They are passed both when filling missing days and
    // when building the bar data, so both steps use the same names.
    final String[] mStages = new String[]{
        getResources().getString(StringIds.stageLabelOne),
        getResources().getString(StringIds.stageLabelTwo)};

    // The range runs from the start of the first day to the end of the last, so entries on both
    // edge days fall inside it.
    Date startDate = DateUtils2.truncateToDay(filterFrom);
    Date endDate = DateUtils2.toEndOfDay(filterTo);

    // Both ends move to the Buddhist year together. The shifted start is also the origin passed to
    // the X-axis formatter below.
    if (LanguageUtils.isThai()) {
      startDate = DateUtils2.toBuddhistYear(startDate);
      endDate = DateUtils2.toBuddhistYear(endDate);
    }


    List<ChartEntry> newData = ChartDataBuilder.fillMissingDays(entries,
        startDate,
        endDate,
        mStages,
        mSteps
    );

    ArrayList<BarEntry> barEntries = ChartDataBuilder.toBarEntries(newData, true);

    BarData data = ChartDataBuilder.createBarData(barChart.getContext(), barEntries, false,
        mStages
    );

    AxisBase mLeftAxis = barChart.getAxisLeft();
    // For example, yMax 1000 gives an axis top of 1100, and yMin 200 gives a bottom of 180. The
    // right axis gets the same range, so both axes line up.
    mLeftAxis.setAxisMaximum(data.getYMax() + data.getYMax() / 10);
    mLeftAxis.setAxisMinimum(data.getYMin() - data.getYMin() / 10);
    mLeftAxis.setDrawLabels(true);

    AxisBase mRightAxis = barChart.getAxisRight();
    mRightAxis.setAxisMaximum(data.getYMax() + data.getYMax() / 10);
    mRightAxis.setAxisMinimum(data.getYMin() - data.getYMin() / 10);

    // calculate scale ratio
    float scaleTo = newData.size() > 0 ? ((float) data.getEntryCount() / newData.size()) : 1f;

    // The minimum horizontal zoom is the entry count divided by the number of filled days. For
    // example, 30 entries over 30 days gives 1. An empty day list falls back to 1.
    barChart.setScaleMinima(scaleTo, 1f);

    barChart.getXAxis().setValueFormatter(new DayOffsetFormatter(startDate.getTime(),
        barChart.getContext().getResources()));
    // When there are no days, the chart keeps its earlier data, but the axis limits and zoom set
    // above still apply.
    if (SafeValues.isNotEmpty(newData)) {
      barChart.setData(data);
      ChartHighlighter.highlightPercent(barChart, data, LayoutIds.chartMarker);
    }
    // redraw chart
    barChart.animateY(1500);
  }
}
