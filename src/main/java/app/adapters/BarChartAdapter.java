/*
 * Shows chart items as bar charts in a RecyclerView. Position 0 is view type 0 and every other
 * position is type 1. When setting X02 is on, the type-0 row gets a zoomable chart fed with the
 * item's entries over a fixed period keyed by dataKey. Every other row uses a BarChartView with
 * axis labels, an optional stacked legend, padded y-axes and date-offset x labels keyed by
 * category. onCreateViewHolder and onBindViewHolder test the same condition, so the holder cast in
 * bind matches the holder that was created.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.BarChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.chart3.BarLabelFormatter;
import app.chart3.ChartDataBuilder;
import app.chart3.ChartHighlighter;
import app.chart3.ChartStyles2;
import app.chart3.DayOffsetFormatter;
import ui.binding.ChartEntry;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Holds the given list as is; addAll appends to it without calling any notify method itself.
 */
public class BarChartAdapter<T extends BarChartAdapter.ChartItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items;
    private final String category;
    private final String dataKey;

    /**
     * Created lazily from the first parent's context in onCreateViewHolder.
     */
    private LayoutInflater inflater;
    /**
     * Fixed when the adapter is constructed and not moved forward as time passes.
     */
    private CustomTimePeriod period;

    /**
     * Supplies labels, a date range, chart entries and optional labels for stacked series.
     */
    public interface ChartItem {
        String getLabelX();

        String getLabelY();

        Date getStartDate();

        Date getEndDate();

        List<ChartEntry> getChartDataHolder();

        String[] getStackedLabels();
    }

    BarChartAdapter(List<T> items, String category, String dataKey) {
        this.items = items;
        this.category = category;
        this.dataKey = dataKey;
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week: built at noon on the 10th, toDate is
        // end of the 10th and fromDate is the 3rd truncated to the day.
        Calendar now = Calendar.getInstance();
        Date toDate = DateUtils2.toEndOfDay(now);
        long oneWeekAgo = now.getTimeInMillis() - 604800000L;
        now.setTimeInMillis(oneWeekAgo);
        final Date fromDate = DateUtils2.truncateToDay(now);
        this.period = new CustomTimePeriod(fromDate.getTime(), toDate.getTime());
    }

    private static String[] reverseStrings(String[] src) {
        List<String> list = Arrays.asList(src);
        Collections.reverse(list);
        return list.toArray(new String[0]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(final Collection<? extends T> collection) {
        items.addAll(collection);
    }

    protected T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        final T item = (T) items.get(position);
        // Only the first row takes this branch, and only while X02 is on, matching the condition
        // in onCreateViewHolder.
        if (itemViewType != 1 && AppConfig.isSettingX02()) {
            ChartViewHolder chartHolder = (ChartViewHolder) holder;

            // Entries are spread over the adapter's fixed period with no stacked labels, rather
            // than over the item's own dates.
            List<ChartEntry> chartData = ChartDataBuilder.fillMissingDays(item.getChartDataHolder(),
                    period.getFromDate(), period.getBeforeDate(), null,
                    dataKey);
            ArrayList<BarEntry> barEntries = ChartDataBuilder.toBarEntries(chartData, false);
            BarData barData = ChartDataBuilder.createBarData(chartHolder.chart.getContext(), barEntries, true, null);

            chartHolder.chart.setData(barData);
            // Minimum x zoom is entry count over point count, so 14 entries on 7 points start the
            // chart at 2× zoom.
            chartHolder.chart.setScaleMinima((float)barData.getEntryCount() / (float) chartData.size(), 1f);
            chartHolder.chart.getXAxis().setValueFormatter(new BarLabelFormatter(chartData, chartHolder.chart.getContext().getResources(), chartData.size()));
            ChartHighlighter.highlightWithLabel(chartHolder.chart, barData, null, 0, LayoutIds.weeklyLabelStyle);
            chartHolder.chart.invalidate();
        } else {
            BarChartViewHolder barHolder = (BarChartViewHolder) holder;
            List<ChartEntry> chartDataHolder = item.getChartDataHolder();
            barHolder.chartView.setLabelX(item.getLabelX());
            barHolder.chartView.setLabelY(item.getLabelY());
            BarChart barChart = barHolder.chartView.getBarChart();

            // Cloned before reversing so the array owned by the item keeps its order.
            String[] stackedLabels = item.getStackedLabels() == null ? null : reverseStrings(item.getStackedLabels().clone());

            ChartStyles2.styleWithLegend(barChart, stackedLabels);

            Date startDate = item.getStartDate();
            Date endDate = item.getEndDate();
            // For Thai, both dates are converted to Buddhist-year dates before filling, while the
            // x formatter at 315 still uses the item's unconverted start date.
            if (LanguageUtils.isThai()) {
                startDate = DateUtils2.toBuddhistYear(startDate);
                endDate = DateUtils2.toBuddhistYear(endDate);
            }

            List<ChartEntry> chartData = ChartDataBuilder.fillMissingDays(chartDataHolder, startDate, endDate, stackedLabels, category);
            ArrayList<BarEntry> barEntries = ChartDataBuilder.toBarEntries(chartData, false);
            BarData barData = ChartDataBuilder.createBarData(barChart.getContext(), barEntries, false, stackedLabels);
            AxisBase yAxisLeft = barChart.getAxis(YAxis.AxisDependency.LEFT);
            // Each axis is padded by a tenth of the data range's ends: max 50 becomes 55, min 10
            // becomes 9, and a min of −20 becomes −22.
            yAxisLeft.setAxisMaximum(barData.getYMax() + barData.getYMax() / 10);
            yAxisLeft.setAxisMinimum(barData.getYMin() - barData.getYMin() / 10);
            AxisBase yAxisRight = barChart.getAxis(YAxis.AxisDependency.RIGHT);
            yAxisRight.setAxisMaximum(barData.getYMax() + barData.getYMax() / 10);
            yAxisRight.setAxisMinimum(barData.getYMin() - barData.getYMin() / 10);
            // With no points the ratio falls back to 1 instead of dividing by zero.
            barChart.setScaleMinima(
                    chartData.size() > 0 ? (float) barData.getEntryCount() / (float) chartData.size() : 1f
                    , 1f);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setGranularity (1f);
            xAxis.setValueFormatter(new DayOffsetFormatter(
                    item.getStartDate().getTime(), barChart.getContext().getResources()
            ));
            // With an empty point list setData is not called at all.
            if (SafeValues.isNotEmpty(chartData)) {
                barChart.setData(barData);
            }
            ChartHighlighter.highlightWithLabel(barChart, barData, stackedLabels, 0,
                    (stackedLabels == null) ? LayoutIds.defaultLabelStyle : LayoutIds.stackedLabelStyle);
            // The bars animate upward over 1500 ms on every bind.
            barChart.animateY(1500);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        if (type == 1 || !AppConfig.isSettingX02()) {
            View barView = inflater.inflate(LayoutIds.layoutBarChartView, parent, false);
            return new BarChartViewHolder(barView, 1);
        } else {
            View chartView = inflater.inflate(LayoutIds.layoutBarChartItem, parent, false);
            return new ChartViewHolder(chartView);
        }
    }

    /**
     * Only the first row differs; its handling depends on X02 in create and bind.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * The inflated root must itself be a BarChartView, or the cast in the constructor fails.
     */
    private static class BarChartViewHolder extends RecyclerView.ViewHolder {
        final BarChartView chartView;
        final int viewType;

        BarChartViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            chartView = (BarChartView) itemView;
        }
    }

    /**
     * Zoom styling is applied once when the holder is created; bind only supplies data and labels.
     */
    private static class ChartViewHolder extends RecyclerView.ViewHolder {
        final BarChart chart;

        ChartViewHolder(View itemView) {
            super(itemView);
            chart = (BarChart) itemView.findViewById(ViewIds.chartView);
            ChartStyles2.styleWithZoom(chart);
            chart.invalidate();
        }
    }
}
