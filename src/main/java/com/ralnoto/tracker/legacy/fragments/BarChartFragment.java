package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.chart3.ChartDataBuilder;
import app.chart3.ChartHighlighter;
import app.chart3.ChartStyles2;
import app.chart3.BarLabelFormatter;
import ui.binding.ChartEntry;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the latest data in a deferred draw, so data that arrives before the view exists is drawn
 * once the chart is created.
 */
public class BarChartFragment extends Fragment {

  private BarChart chart;
  private Map<String, String> params = new HashMap<>();
  /**
   * Starts as a no-op so onViewCreated can always run it, even when setData was never called
   * before the view existed.
   */
  private Runnable pendingUpdate = BarChartFragment::doNothing;

  public BarChartFragment() {
    /*
     * Params to fetch latest entries.
     */
    params.put("limit", Integer.toString(8));
    // The "before" bound is tomorrow so entries dated today still fall inside the query window.
    params.put("before", DateUtils2.getTomorrowDate());
  }

  /*
   * Draws the entries, showing 8 at a time.
   */
  private void drawChart(List<ChartEntry> data) {
    /*
     * Create the bar data for 8 visible entries.
     */
    BarData barData = ChartDataBuilder.createPaddedBarData(getContext(), data, 8, true);
    /*
     * Scale the X axis so that 8 entries fit on screen.
     */
    chart.setScaleMinima(barData.getEntryCount() / 8.0f, 1);
    /*
     * Set X axis data formatter for display.
     */
    chart.getXAxis().setValueFormatter(new BarLabelFormatter(data, getResources(), 8));
    /*
     * Set bar data chart data.
     */
    chart.setData(barData);
    /*
     * Highlight the entry at index 7.
     */
    ChartHighlighter.highlightAt(chart, barData, 7, LayoutIds.chart_marker);
    /*
     * Animate chart.
     */
    chart.animateY(1500);
  }

  /*
   * Creates a new instance of the bar chart fragment.
   */
  public static BarChartFragment newInstance() {
    Bundle args = new Bundle();
    BarChartFragment fragment = new BarChartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /*
   * Gets current query parameters for the chart data.
   */
  public Map<String, String> getParams() {
    // Returns the live map, not a copy; a caller that changes it changes this fragment's query
    // parameters.
    return params;
  }

  /*
   * Sets data for the bar chart.
   */
  public void setData(List<ChartEntry> data) {
    /*
     * Keep the update so it also runs once the view is created.
     */
    pendingUpdate = () -> drawChart(data);
    /*
     * Execute runnable if chart is visible.
     */
    if (isVisible()) pendingUpdate.run();
  }

  /*
   * Shows message when there's no data to display.
   */
  public void showNoDataText(int messageRes) {
    // The chart is null until onCreateView runs; before that the message is dropped and nothing is
    // cleared.
    if (null != chart) {
      chart.setNoDataText(getString(messageRes));
      chart.clear();
    }
  }

  /*
   * Shows error message.
   */
  public void showErrorText(int messageRes) {
    if (null != chart) {
      chart.setNoDataText(getString(messageRes));
      chart.clear();
    }
  }

  /*
   * Inflates the layout and sets up the bar chart.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View layout = inflater.inflate(LayoutIds.fragment_bar_chart, container, false);
    /*
     * Initialize chart.
     */
    chart = layout.findViewById(ViewIds.bar_chart);
    /*
     * Set basic chart style.
     */
    ChartStyles2.styleZoomable(chart);
    // Redraws after styling so the new style shows before any data is set.
    chart.invalidate();
    /*
     * Scroll to top such that chart is visible.
     */
    ScrollView scroll = getActivity().findViewById(ViewIds.scroll_view);
    // The scroll view belongs to the host activity and may be absent, hence the null check.
    if (null != scroll) scroll.smoothScrollTo(0, 0);

    return layout;
  }

  /*
   * Executes any pending chart updates.
   */
  @Override
  public void onViewCreated(View v, @Nullable Bundle state) {
    super.onViewCreated(v, state);
    // Replays the last data passed to setData, because isVisible() was false if it arrived before
    // the view existed.
    pendingUpdate.run();
  }

  /*
   * Placeholder for doing nothing by default.
   */
  private static void doNothing() {}
}
