/*
 * Charts one movement measure (distance, energy, duration or elevation) for a time period, and
 * triggers a server sync of summaries. Rows come from the local DBMovements table through a
 * CursorLoader. The value column is chosen by movementParam, and the rows are mapped into chart
 * models for the adapter. onCreate reads the measure from the arguments, and onViewCreated reads
 * the period, starts loader 0 and calls onRefresh. onDataLoaded swaps the period, restarts the
 * loader and refreshes again. A RefreshEvent from EventBus also triggers a refresh.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import app.activitydetails.ui.ActivityChartDataMapper;
import app.activitydetails.ui.ActivityDetailsAdapter;
import app.activitydetails.ui.ActivityDetailsUiModel;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.TimePeriod;
import ui.binding.ChartEntry;
import app.chart3.ChartDataBuilder;
import io.reactivex.disposables.Disposable;
import app.listeners.DataLoadListener;
import app.net.links.LinkParser;
import app.sync2.SummariesSyncTask;

import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.model.MeasureUnit;
import com.ralnoto.tracker.legacy.model.MovementParam;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.db.DBMovements;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.util.Date;
import java.util.List;

public class MovementChartFragment extends AdapterListFragment implements DataLoadListener {
    /**
     * Must be set before the loader starts, because onCreateLoader switches on it.
     */
    private TimePeriod timePeriod;
    private MovementParam movementParam;
    private Disposable subscription;
    private LoaderManager loaderManager;
    private ActivityDetailsAdapter adapter;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String startDate, endDate;
            // CUSTOM selects rows whose Date lies between the formatted start and end, both
            // inclusive. Any other period sets only a lower bound. Both cases return the newest
            // dates first.
            switch (timePeriod) {
                case CUSTOM:
                    startDate = DateUtils2.formatDateOnly(new Date(timePeriod.getStartMillis()));
                    endDate = DateUtils2.formatDateOnly(new Date(timePeriod.getEndMillis()));
                    return new CursorLoader(getActivity(), ContentProvider.createUri(DBMovements.class, null), null,
                            "Date >= ? AND Date <= ?", new String[] {startDate, endDate}, "Date DESC");
                default:
                    // In this branch the period is never CUSTOM, so getPeriodSpan returns
                    // getPeriodDays. The lower bound is therefore that many days back from now.
                    startDate = DateUtils2.formatDateOnly(new Date(DateUtils2.getDaysAgoMillis(
                            timePeriod.equals(TimePeriod.TODAY) ? timePeriod.getPeriodDays() : getPeriodSpan())));
                    return new CursorLoader(getActivity(), ContentProvider.createUri(DBMovements.class, null), null,
                            "Date >= ?", new String[] {startDate}, "Date DESC");
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
            // On a null cursor, a toast is shown and the adapter keeps its previous items.
            if (data == null) {
                ToastUtils.showToast(getActivity(), StringIds.error_loading_data);
            } else {
                showCursorData(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Maps the measure to its DBMovements column name. Any other value yields an empty string.
     */
    private String getDataColumn() {
        String dataColumn = "";
        switch (movementParam) {
            case distance:
                dataColumn = "Distance";
                break;
            case energy:
                dataColumn = "Energy";
                break;
            case duration:
                dataColumn = "Duration";
                break;
            case elevation:
                dataColumn = "Elevation";
                break;
        }
        return dataColumn;
    }

    /**
     * For CUSTOM the span is the day count between the range's start and end; otherwise it is the
     * period's fixed day count.
     */
    private int getPeriodSpan() {
        switch (timePeriod) {
            case CUSTOM:
                return DateTimeUtils.daysBetween(timePeriod.getStartMillis(), timePeriod.getEndMillis());
            default:
                return timePeriod.getPeriodDays();
        }
    }

    /**
     * Builds the axis text as name and unit joined by ", ". For example, distance gives the
     * distance label, a comma, then the unit label from UnitConverter. Any other measure is logged
     * and gets an empty label.
     */
    private String getYAxisLabel() {
        switch (movementParam) {
            case distance:
                return getString(StringIds.distance) + ", " + UnitConverter.getUnitLabel(MeasureUnit.DISTANCE);
            case energy:
                return getString(StringIds.energy) + ", " + getString(StringIds.energy_unit);
            case duration:
                return getString(StringIds.duration) + ", " +  getString(StringIds.duration_unit);
            case elevation:
                return getString(StringIds.elevation) + ", " + UnitConverter.getUnitLabel(MeasureUnit.ELEVATION);
            default:
                AppLog.logInfo("Invalid chart Y label");
        }
        return "";
    }

    /**
     * The measure is stored by enum name and read back with valueOf in onCreate. The period is
     * stored as a Serializable and read in onViewCreated.
     */
    public static MovementChartFragment newInstance(MovementParam parameter, TimePeriod timePeriod) {
        MovementChartFragment fragment = new MovementChartFragment();

        Bundle args = new Bundle();
        args.putString("MOVEMENT_PARAM", parameter.name());
        args.putSerializable("TIME_PERIOD_KEY", timePeriod);
        fragment.setArguments(args);

        return fragment;
    }

    private void showCursorData(Cursor cursor) {
        // Reads chart entries from the measure's column, then builds the UI models with the x
        // label, the measure's y label and the current period.
        List<ChartEntry> entries = ChartDataBuilder.readEntriesFromCursor(cursor, getDataColumn());
        List<ActivityDetailsUiModel> items = ActivityChartDataMapper.buildChartItems(getResources(), entries,
                getString(StringIds.chart_x_label), getYAxisLabel(), null, timePeriod, movementParam);

        adapter.setItems(items);
        // The whole list is replaced, so the full data set is signalled as changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ActivityDetailsAdapter();
        return adapter;
    }

    @Override
    public void onRefresh() {
        showProgressIfNotShowing();
        // The old subscription is disposed before being replaced, so only the most recent one
        // is disposed in onDestroy. The loader is restarted once the sync ends, whether it
        // succeeds or fails.
        if (subscription != null) {
            subscription.dispose();
        }
        // The sync query comes from the period's parameters. doAfterTerminate hides the progress
        // indicator on either completion or error. Results go to the empty handleSummaries, and
        // errors are only logged.
        subscription = new SummariesSyncTask(LinkParser.toQueryString(timePeriod.toParams())).toObservable()
                .compose(RxSchedulers.applySchedulers())
                .doAfterTerminate(this::dismissProgress)
                .subscribe(MovementChartFragment::handleSummaries, AppLog::logException);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a missing name makes valueOf throw.
        movementParam = MovementParam.valueOf(getArguments().getString("MOVEMENT_PARAM"));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(LayoutIds.fragment_movement_chart, container, false);
    }

    @Override
    public void onDestroy() {
        // Stays null until the first onRefresh, so the check guards a destroy that happens before
        // any sync.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Registration is sticky, so a RefreshEvent posted
     * before registration is still delivered and starts a sync.
     */
    public void onEventMainThread(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens in onResume and removal in onStop. The check skips a second
        // registration when onResume runs again without an onStop in between.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no item animator and no nested scrolling, a full list replacement redraws without
        // change animations inside the enclosing scroll.
        getRecyclerView().setItemAnimator(null);
        getRecyclerView().setNestedScrollingEnabled(false);
        // Read here, before initLoader, because initLoader can call onCreateLoader right away, and
        // that reads timePeriod.
        timePeriod = (TimePeriod) getArguments().getSerializable("TIME_PERIOD_KEY");
        loaderManager = getLoaderManager();
        loaderManager.initLoader(0, null, loaderCallbacks);
        onRefresh();
    }

    /**
     * Each sync result is received and discarded.
     */
    private static void handleSummaries(SummariesResult result) throws Exception {
    }

    @Override
    public void onDataLoaded(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
        // Restarting makes onCreateLoader build a new query for the new period, and onRefresh then
        // syncs that period.
        loaderManager.restartLoader(0, null, loaderCallbacks);
        onRefresh();
    }

}
