/*
 * Loads a score distribution from HealthScoreRepository and draws it as a bar chart, reporting
 * refresh progress to a parent fragment that must implement LifecycleListener. A refresh shows a
 * loading text, then subscribes on the I/O scheduler and receives results on the main thread; a
 * missing value or an error ends the refresh and shows a no-data text. Loads are started by
 * RefreshEvent, by RefreshHealthscoreEvent while the page is visible, and by the page becoming
 * visible with an empty chart. Each new load disposes the previous subscription, and whatever
 * remains is disposed in onDestroy.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.ScoreDistribution;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshHealthscoreEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.view.ComparisonChart;

import app.analytics.events.ScreenEventType;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.chart3.ChartDataBuilder;
import app.chart3.ChartHighlighter;
import app.chart3.ChartStyles2;
import app.chart3.TextColorStyler;
import de.greenrobot.event.EventBus;
import app.listeners.LifecycleListener;
import app.listeners.Refreshable;
import app.net.links.NetworkClients;
import observers.ResultObserver;
import app.challenge.HealthScoreRepository;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import schedulers.AndroidSchedulers;

public class ComparisonFragment extends Fragment implements OnChartValueSelectedListener, Refreshable {
    private ComparisonChart chart;

    /**
     * Latest load, kept so the next load can remove it from the bag, which also disposes it.
     */
    private Disposable subscription;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Parent fragment, cast in onCreateView; the load callbacks call it, so it has to be set
     * before any load runs.
     */
    private LifecycleListener callback;

    public static ComparisonFragment newInstance() {
        Bundle bundle = new Bundle();

        ComparisonFragment fragment = new ComparisonFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * CompositeDisposable.remove disposes the old subscription, so a late response from an earlier
     * load cannot rebind the chart.
     */
    private void loadData() {
        if (subscription != null) {
            disposables.remove(subscription);
        }

        subscription = HealthScoreRepository.getInstance()
                .getScoreSnapshot()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<OptionalValue<ScoreDistribution>>() {
                    @Override
                    public void onNext(OptionalValue<ScoreDistribution> scoreDistribution) {
                        // An empty OptionalValue is handled like an error, except that nothing is
                        // logged.
                        if (scoreDistribution.value == null) {
                            onLoadError(null);
                        } else {
                            callback.onRefreshEnabled();
                            bindChartData(chart, scoreDistribution.value);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext has bound the data; the error paths end the refresh
                        // through onLoadError instead.
                        chart.animateY(1000);

                        callback.onRefreshFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }
                });

        disposables.add(subscription);
    }

    /**
     * Returns without touching the chart if the builder yields null, leaving whatever data or text
     * it already showed.
     */
    private static void bindChartData(ComparisonChart chart, ScoreDistribution scoreDistribution) {
        BarData barData = ChartDataBuilder.createBarDataFromIntegers(chart.getContext(), scoreDistribution.getBuckets());

        if (barData == null) {
            return;
        }

        // Example: 63 buckets give an x scale minimum of 3, so at most a third of the bars, 21,
        // fit the viewport; below 21 buckets the ratio falls under 1.
        int entryCount = barData.getEntryCount();

        // Show at most 21 entries at a time
        chart.setScaleMinima(entryCount / 21f, 1f);
        chart.setData(barData);

        ChartHighlighter.showComparison(chart, scoreDistribution, barData);
    }

    /**
     * Shared by the empty-value and error paths: only a real Throwable is logged, and the refresh
     * is both re-enabled and finished so the parent's indicator does not stay active.
     */
    private void onLoadError(@Nullable Throwable error) {
        if (error != null) {
            AppLog.logException(error);
        }

        callback.onRefreshEnabled();
        callback.onRefreshFinished();
        showEmptyMessage(StringIds.noDataMessage);
    }

    public void animateChartOut() {
        if (chart != null) {
            chart.animateY(0);
        }
    }

    /**
     * Does nothing until onCreateView has found the chart; clearing the data is what makes the
     * chart draw the no-data text.
     */
    public void showEmptyMessage(int message) {
        if (chart != null) {
            chart.clear();
            chart.setNoDataText(getString(message));
            chart.animateY(100);
        }
    }

    @Override
    public void refresh() {
        // The loading text is shown before the request starts, so it stays visible until data or
        // an error replaces it.
        showEmptyMessage(StringIds.loadingMessage);
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.layoutComparison, container, false);

        try {
            // A parent of another type fails here, at view creation, rather than later inside a
            // load callback.
            callback = (LifecycleListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString() + " must implement PullToRefreshCallbackInterface");
        }

        chart = v.findViewById(ViewIds.comparisonChart);
        ChartStyles2.applyViewPortOffsets(chart);

        final TextView primaryLabel = v.findViewById(ViewIds.comparisonLabelPrimary);
        TextColorStyler.setPrimaryTextColor(primaryLabel);

        final TextView secondaryLabel = v.findViewById(ViewIds.comparisonLabelSecondary);
        TextColorStyler.setSecondaryTextColor(secondaryLabel);

        return v;
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // No implementation
    }

    @Override
    public void onNothingSelected() {
        // No implementation
    }

    @Override
    public void onDestroy() {
        // After dispose, the bag disposes anything added to it later, so a load started after this
        // point is cancelled at once.
        disposables.clear();
        disposables.dispose();

        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshEvent refreshEvent) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because EventBus rejects registering the same subscriber twice; registration
        // runs on every resume and is undone in onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, a screen-open analytics event is sent, the data is
        // reloaded if the chart exists but is empty, and animateChartOut runs.
        if (isVisibleToUser) {
            MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(
                    getClass(),
                    getClass()
            ));

            if (chart != null && chart.isEmpty()) {
                refresh();
            }

            animateChartOut();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshHealthscoreEvent refreshHealthscoreEvent) {
        // Health score updates reload only the visible page, and they skip the loading text that
        // refresh would show.
        if (getUserVisibleHint()) {
            loadData();
        }
    }
}
