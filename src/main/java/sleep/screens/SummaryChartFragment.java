/*
 * Draws the selected period's summary items as a stacked sleep chart with a header of summary
 * figures. Like the table page, it gets its data from the parent SummaryPagerFragment, registering
 * in onStart and removing itself in onStop. Each SummaryData push updates the empty-chart text,
 * redraws the chart over the period's from/before range, and asks ChartHelper for the header
 * values. The binding lives only between onCreateView and onDestroyView.
 */
package sleep.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.chart3.ChartDataBuilder;
import app.databinding.SleepChartBinding;

import ui.binding.ChartEntry;

import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;

import java.util.Calendar;
import java.util.List;

import sleepinfo.ChartHelper;

import app.resources.LayoutIds;
import app.resources.StringIds;

public class SummaryChartFragment extends Fragment implements SummaryPagerFragment.SummaryListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; showChart and updateNoDataText use it
     * without a null check.
     */
    private SleepChartBinding binding;

    public static SummaryChartFragment newInstance() {
        final Bundle arguments = new Bundle();
        final SummaryChartFragment fragment = new SummaryChartFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void showChart(@NonNull List<SummariesResult.SummaryItem> data, @NonNull CustomTimePeriod period) {
        // The chart is drawn only while the right panel is not GONE; otherwise this push is
        // skipped for the chart.
        if (binding.rightPanel.getVisibility() != View.GONE) {
            List<ChartEntry> entries = ChartDataBuilder.toSleepPoints(data, getString(StringIds.sleepChartLabel));

            // The period's from and before dates become the chart's start and end calendars.
            final Calendar from = Calendar.getInstance();
            from.setTime(period.getFromDate());
            final Calendar to = Calendar.getInstance();
            to.setTime(period.getBeforeDate());

            binding.stackedChart.setChartData(entries, from, to);
        }
    }

    @Override
    public void onDataChanged(SummaryPagerFragment.SummaryData data) {
        // The empty-chart text is decided before showChart, so the empty check sees the chart's
        // content from the previous push.
        updateNoDataText(data.loading);
        showChart(data.items, data.period);
        ChartHelper.load(getContext(), data.items, new ChartHelper.ChartCallback() {
            @Override
            public void onLoading() {
                if (binding != null && binding.dashboard != null) {
                    // While values load, the header is hidden and the title label shown; onLoaded
                    // swaps them back.
                    binding.headerLayout.setVisibility(View.GONE);
                    binding.titleLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoaded(String sleep, String rem, String deep, boolean showAutoLabels, String score, boolean showScoreMarker) {
                if (binding != null && binding.dashboard != null) {
                    binding.dashboard.setSleep(sleep);
                    binding.dashboard.setRem(rem);
                    binding.dashboard.setDeep(deep);
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.titleLabel.setVisibility(View.GONE);
                    // showAutoLabels switches all four captions together; a score marker appends "
                    // *" and shows the footnote.
                    binding.dashboard.sleepCaption.setText(showAutoLabels ? StringIds.sleepCaptionAuto : StringIds.sleepCaption);
                    binding.dashboard.remCaption.setText(showAutoLabels ? StringIds.remCaptionAuto : StringIds.remCaption);
                    binding.dashboard.deepCaption.setText(showAutoLabels ? StringIds.deepCaptionAuto : StringIds.deepCaption);
                    binding.dashboard.scoreCaption.setText(showAutoLabels ? StringIds.scoreCaptionAuto : StringIds.scoreCaption);
                    binding.dashboard.setScore(showScoreMarker ? score + " *" : score);
                    binding.dashboard.footnote.setText("* " + getContext().getString(StringIds.scoreFootnote));
                    binding.dashboard.footnote.setVisibility(showScoreMarker ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void updateNoDataText(boolean isLoading) {
        if (isLoading) {
            // Loading always shows the loading text. After loading, the no-data text is set only
            // for an empty chart, so a chart with points keeps its earlier text.
            binding.stackedChart.setNoDataText(StringIds.loadingData);
        } else if ((binding.stackedChart.isChartEmpty())) {
            binding.stackedChart.setNoDataText(StringIds.noData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned root to the container.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.sleepChartFragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropped so no views are held after destruction; the ChartHelper callbacks check it for
        // null.
        binding = null;
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Axis labels are set on every start, before registering, because addListener pushes data
        // immediately.
        binding.stackedChart.setLabelX(StringIds.chartLabelX);
        binding.stackedChart.setLabelY(StringIds.chartLabelY);
        ((SummaryPagerFragment) getParentFragment()).addListener(this);
    }

    @Override
    public void onStop() {
        ((SummaryPagerFragment) getParentFragment()).removeListener(this);
        super.onStop();
    }
}
