/*
 * Shows step summaries for a TimePeriod as chart items in a RecyclerView. onViewCreated reads the
 * period from the arguments, creates a fresh disposable bag and starts a load. Loads also run on
 * pull-to-refresh, on RefreshEvent and UpdateWorkoutsEvent, and when onDataLoaded supplies a new
 * period. Each load shows progress, replaces the previous subscription, maps the result into
 * ActivityDetailsUiModel items and hands them to the adapter. Errors show a generic message on the
 * view, and progress is dismissed in either case.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.activitydetails.ui.ActivityChartDataMapper;
import app.activitydetails.ui.ActivityDetailsAdapter;
import app.activitydetails.ui.ActivityDetailsUiModel;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.TimePeriod;
import de.greenrobot.event.EventBus;
import app.listeners.DataLoadListener;
import app.challenge.WorkoutRepository;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class SummariesFragment extends AdapterListFragment implements DataLoadListener {
    private ActivityDetailsAdapter adapter;
    private TimePeriod timePeriod;
    private Disposable subscription;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static SummariesFragment newInstance(TimePeriod timePeriod) {
        SummariesFragment fragment = new SummariesFragment();

        Bundle args = new Bundle();
        args.putSerializable("TIME_PERIOD_KEY", timePeriod);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is kept in a field so that showSummaries can set items on it.
        return adapter = new ActivityDetailsAdapter();
    }

    /**
     * Reads the current timePeriod, so the period must be set before this runs; doAfterTerminate
     * dismisses progress after both success and error.
     */
    private Disposable subscribeToSummaries() {
        return WorkoutRepository.getInstance().getSummaries(timePeriod.toParams())
                .compose(RxSchedulers.applySchedulers())
                .doAfterTerminate(this::dismissProgress)
                .subscribe(this::showSummaries, this::showError);
    }

    private static boolean isZeroSteps(SummariesResult.SummaryItem summaryItem) {
        return summaryItem.getSteps() == 0L;
    }

    /**
     * A null result leaves the list unchanged, while an empty one still reaches the mapper and
     * replaces the adapter's items.
     */
    private void showSummaries(SummariesResult summaries) throws Exception {
        if (summaries != null) {
            List<SummariesResult.SummaryItem> items = SafeValues.emptyListIfNull(summaries.getData());

            if (SafeValues.isNotEmpty(items)) {
                // Entries with 0 steps are the ones isZeroSteps matches; then Collections.reverse
                // flips the order in place, so steps [0, 5, 3] become [5, 3] and then [3, 5].
                CollectionUtils.removeMatching(items, SummariesFragment::isZeroSteps);

                Collections.reverse(items);
            }

            List<ActivityDetailsUiModel> activityDetailsUiModels = ActivityChartDataMapper.buildSummaryChartItems(
                    getResources(),
                    items,
                    getString(StringIds.labelSteps),
                    getString(StringIds.labelStepsUnit),
                    1000.0F,
                    timePeriod
            );

            adapter.setItems(activityDetailsUiModels);
            adapter.notifyDataSetChanged();
        }
    }

    private void showError(Throwable error) throws Exception {
        View view = getView();

        // Skipped once the view is gone, because the message is shown on that view.
        if (view != null) {
            ApiErrors.showGenericError(error, view);
        }
    }

    @Override
    public void onRefresh() {
        showProgressIfNotShowing();

        // Removing also disposes the running request, so only the newest load can update the
        // adapter.
        if (subscription != null) {
            disposables.remove(subscription);
        }

        subscription = subscribeToSummaries();
        disposables.add(subscription);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        return inflater.inflate(LayoutIds.layoutSummaries, container, false);
    }

    @Override
    public void onDestroyView() {
        // The bag is disposed here, and a new one is created in onViewCreated.
        disposables.clear();
        disposables.dispose();

        super.onDestroyView();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshEvent refreshEvent) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getRecyclerView().setItemAnimator(null);
        getRecyclerView().setNestedScrollingEnabled(false);
        // The period and a new bag must exist before onRefresh, which builds its request from
        // timePeriod and adds the subscription to the bag.
        timePeriod = (TimePeriod) getArguments().getSerializable("TIME_PERIOD_KEY");
        disposables = new CompositeDisposable();
        onRefresh();
    }

    @Override
    public void onDataLoaded(TimePeriod timePeriod) {
        // Replaces the period and reloads at once with it.
        this.timePeriod = timePeriod;
        onRefresh();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateWorkoutsEvent updateWorkoutsEvent) {
        onRefresh();
    }
}
