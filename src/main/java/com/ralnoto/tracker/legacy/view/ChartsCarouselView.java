/*
 * Shows workout metric charts as swipeable pages in a ViewPager with a circle page indicator, one
 * ExpandableChartView per metric, all held in a ChartPagerAdapter. The constructor builds the
 * pages. Callers then push data by MetricType, and chartFor maps each type to the matching chart
 * field. Every data push and page removal ends by notifying both the adapter and the indicator, so
 * the page count and the dots stay in step. setHideWhenEmpty and setIsGpsWorkout change which
 * pages remain.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.viewpagerindicator.CirclePageIndicator;

import app.adapters.ChartPagerAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ChartsCarouselView extends LinearLayout {
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ChartPagerAdapter adapter;
    private ExpandableChartView ascentChart;
    private ExpandableChartView speedChart;
    private ExpandableChartView energyChart;
    private ExpandableChartView heartRateChart;
    /**
     * When true, setChartDataOrHide removes a metric's page on an empty list. The flag is read at
     * that call, so it must be set before data arrives.
     */
    private boolean hideWhenEmpty;
    private boolean gpsWorkout = true;

    @NonNull
    private View.OnClickListener expandListener = this::onInfoClicked;

    public ChartsCarouselView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartsCarouselView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds.M, this);
        viewPager = findViewById(ViewIds.Y2);
        pageIndicator = findViewById(ViewIds.rc);
        adapter = new ChartPagerAdapter(getContext());
        // Field initializers run before this body, so gpsWorkout is still true here and the speed
        // and ascent pages are always added; setIsGpsWorkout(false) removes them later. Page order
        // is speed, ascent, heart rate.
        if (gpsWorkout) {
            speedChart = new ExpandableChartView(context);
            speedChart.setOnExpandListener(expandListener);
            ascentChart = new ExpandableChartView(context);
            ascentChart.setOnExpandListener(expandListener);
            adapter.addPage(speedChart);
            adapter.addPage(ascentChart);
        }
        heartRateChart = new ExpandableChartView(context);
        heartRateChart.setTitle(getContext().getString(StringIds.B1));
        heartRateChart.setOnExpandListener(expandListener);
        adapter.addPage(heartRateChart);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // The indicator library requires the pager to have its adapter before setViewPager, so
        // this must stay after setAdapter.
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Returns the chart field for a metric, or null when that field was never set. Any type other
     * than heart rate, speed or ascent falls through to energyChart. Callers check for null.
     */
    private ExpandableChartView chartFor(@NonNull MetricType metricType) {
        switch (metricType) {
            case HEART_RATE:
                return heartRateChart;
            case SPEED:
                return speedChart;
            case ASCENT:
                return ascentChart;
            default:
                return energyChart;
        }
    }

    /**
     * Removes the metric's page but keeps the field, so later data calls still update the removed
     * view. Both notifies run even when there is no chart, which refreshes the indicator dots.
     */
    private void removeChart(@NonNull MetricType metricType) {
        ExpandableChartView chartView = chartFor(metricType);
        if (chartView != null) {
            adapter.removePage(chartView);
        }

        adapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
    }

    public void setChartValues(@NonNull MetricType metricType, List<ChartDataPoint> values) {
        applyToChart(metricType, view -> assignValues(values, view));
    }

    private static void assignValues(List values, ExpandableChartView chart) throws Exception {
        chart.updateChart(values);
    }

    /**
     * Runs applier on the metric's chart if that chart exists. RxJava's Consumer.accept declares
     * Exception, so failures are logged rather than thrown, and the adapter and indicator are
     * notified either way.
     */
    private void applyToChart(@NonNull MetricType metricType, @NonNull Consumer<ExpandableChartView> applier) {
        ExpandableChartView chartView = chartFor(metricType);
        if (chartView != null) {
            try {
                applier.accept(chartView);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        adapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
    }

    /**
     * Unlike the setters, clearing does not notify the adapter or the indicator.
     */
    public void clearChartValues(@NonNull MetricType metricType) {
        ExpandableChartView chartView = chartFor(metricType);
        if (chartView != null) {
            chartView.getChart().clearValues();
        }
    }

    /**
     * Non-empty data replaces the chart's data. An empty list removes the page only when
     * hideWhenEmpty is set; otherwise the chart keeps whatever it showed.
     */
    public void setChartDataOrHide(@NonNull MetricType metricType, @NonNull List<ChartDataPoint> chartData) {
        if (chartData.size() > 0) {
            applyToChart(metricType, view -> assignData(chartData, view));
        } else if (hideWhenEmpty) {
            removeChart(metricType);
        }
    }

    private static void assignData(List chartData, ExpandableChartView chart) throws Exception {
        chart.setData(chartData);
    }

    /**
     * Each unit-label setter formats the label into its chart's title string and does nothing when
     * that chart does not exist.
     */
    public void setSpeedUnitSystemLabel(String label) {
        if (speedChart != null) {
            speedChart.setTitle(SafeValues.getStringOrEmpty(getContext(), StringIds.H1, label));
        }
    }

    public void setAscentUnitSystemLabel(String label) {
        if (ascentChart != null) {
            ascentChart.setTitle(SafeValues.getStringOrEmpty(getContext(), StringIds.y1, label));
        }
    }

    public void setEnergyUnitSystemLabel(String label) {
        if (energyChart != null) {
            energyChart.setTitle(SafeValues.getStringOrEmpty(getContext(), StringIds.z1, label));
        }
    }

    public void setHideWhenEmpty(boolean hide) {
        hideWhenEmpty = hide;
    }

    /**
     * Only false has an effect: it removes the speed and ascent pages. Passing true later does not
     * add them back.
     */
    public void setIsGpsWorkout(boolean gpsWorkout) {
        this.gpsWorkout = gpsWorkout;
        if (!gpsWorkout) {
            removeChart(MetricType.SPEED);
            removeChart(MetricType.ASCENT);
        }
    }

    private void onInfoClicked(View v) {
        ToastUtils.showToast(getContext(), StringIds.J7);
    }

    /**
     * Applies the range to the speed, ascent and heart rate charts, each through
     * SafeValues.applyToView; the energy chart is not included.
     */
    public void setMaxVisibleRange(int maxVisibleRange) {
        SafeValues.applyToView(speedChart, chart -> setSpeedMaxVisibleRange(maxVisibleRange, chart));
        SafeValues.applyToView(ascentChart, chart -> setAscentMaxVisibleRange(maxVisibleRange, chart));
        SafeValues.applyToView(heartRateChart, chart -> setHeartRateMaxVisibleRange(maxVisibleRange, chart));
    }

    private static void setHeartRateMaxVisibleRange(int maxVisibleRange, ExpandableChartView chart) throws Exception {
        chart.setMaxVisibleRange(maxVisibleRange);
    }

    private static void setAscentMaxVisibleRange(int maxVisibleRange, ExpandableChartView chart) throws Exception {
        chart.setMaxVisibleRange(maxVisibleRange);
    }

    private static void setSpeedMaxVisibleRange(int maxVisibleRange, ExpandableChartView chart) throws Exception {
        chart.setMaxVisibleRange(maxVisibleRange);
    }
}
