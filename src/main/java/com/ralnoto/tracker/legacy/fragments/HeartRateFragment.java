/*
 * Shows live heart-rate data for the active workout, plus speed and ascent series, in a
 * ChartsFragment placed into chart_container. onCreate starts a CursorLoader with id 1100 over the
 * workout's heart-rate rows. Each finished load sends the last row's BPM to the header fragment,
 * then converts rows beyond the chart's current count into points on a computation thread and
 * appends them on the main thread. onCreateView finds or creates the chart fragment, and the
 * loader callbacks check it for null because loads can arrive before it exists. Conversion
 * subscriptions are held in disposables and cleared when the view is destroyed.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.holders.ChartDataPair;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.db.HeartrateTimeseries;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.HeartRateLoader;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.view.MetricType;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class HeartRateFragment extends Fragment {

    private ChartsFragment chartFragment;
    /**
     * Only cleared, never disposed, so it stays usable after the view is recreated.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, @Nullable final Cursor cursor) {
            // A null cursor means the load failed, and only a toast is shown.
            if (cursor == null) {
                ToastUtils.showToast(getActivity(), StringIds.load_error);
            } else {
                if (cursor.getCount() != 0) {
                    // The cast assumes the host is WorkoutCockpitActivity; any other host throws
                    // ClassCastException.
                    WorkoutCockpitActivity activity = (WorkoutCockpitActivity) getActivity();
                    if (activity != null) {
                        SafeValues.applyTo(activity.getInitialFragment().getHeaderFragment(), fragment -> {
                            // The last row is the newest reading, so the header shows that BPM.
                            cursor.moveToLast();
                            fragment.updateHeartRate(cursor.getInt(cursor.getColumnIndex("BPM")));
                        });
                        if (chartFragment != null) {
                            // Only read the rows that are not plotted yet
                            cursor.moveToPosition(chartFragment.getDataCount(MetricType.HEART_RATE));
                            final io.reactivex.disposables.Disposable disposable = HeartRateLoader.getChartPoints(cursor)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableObserver<List<OptionalValue<ChartDataPoint>>>() {
                                        @Override
                                        public void onNext(List<OptionalValue<ChartDataPoint>> values) {
                                            List<ChartDataPoint> dps = new ArrayList<>();
                                            for(OptionalValue<ChartDataPoint> v : values) {
                                                // Each optional is unwrapped without checking or
                                                // filtering.
                                                dps.add(v.value);
                                            }
                                            // Checked again on the main thread because the chart
                                            // may be gone or hidden by then, in which case the
                                            // batch is dropped.
                                            if (chartFragment != null && chartFragment.isVisible()) {
                                                plotHeartRate(dps);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Failures are only logged, and the chart keeps its
                                            // earlier points.
                                            AppLog.logException(new Exception(e));
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                            disposables.add(disposable);
                        }
                    }
                }
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Clearing the series here lets the new cursor be plotted from zero, matching the
            // row-skip count used in onLoadFinished.
            final long activeWorkoutId = MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId();
            if (chartFragment != null) {
                chartFragment.clearData(MetricType.HEART_RATE);
            }
            return new CursorLoader(getActivity(),
                    ContentProvider.createUri(HeartrateTimeseries.class, null), null,
                    "Workout = ?", new String[]{String.valueOf(activeWorkoutId)}, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Clearing keeps the plotted count from running ahead of a later cursor.
            if (chartFragment != null) {
                chartFragment.clearData(MetricType.HEART_RATE);
            }
        }
    };

    /**
     * The count is read before adding, so the visible range is set to 5000 only from the second
     * batch on.
     */
    private void plotHeartRate(List<ChartDataPoint> dataPoints) {
        if (chartFragment != null) {
            final MetricType metric = MetricType.HEART_RATE;
            final int dataCount = chartFragment.getDataCount(metric);
            chartFragment.addData(metric, dataPoints);
            if (dataCount != 0) {
                chartFragment.setMaxVisibleRange(5000);
            }
        }
    }

    /**
     * -1 means no active workout, and then no loader starts; initLoader reuses an existing loader
     * with id 1100.
     */
    public void loadHeartRate() {
        final Long currentWorkoutId = MainApplication.getInstance().getSettings().getActiveWorkoutDatabaseId();
        if (-1L == currentWorkoutId) {
            return;
        }
        getActivity().getSupportLoaderManager().initLoader(1100, null, loaderCallbacks);
    }

    private void replaceSeries(MetricType type, List<ChartDataPoint> points) {
        if (chartFragment != null) {
            chartFragment.clearData(type);
            chartFragment.setData(type, points);
        }
    }

    /**
     * Each call replaces the whole series and does not append to it.
     */
    private void addSeries(MetricType type, List<ChartDataPoint> points) {
        SafeValues.applyTo(points, data -> replaceSeries(type, data));
    }

    public void showSpeedAndAscent(@NonNull ChartDataPair pairs) {
        addSeries(MetricType.SPEED, pairs.getFirst());
        addSeries(MetricType.ASCENT, pairs.getSecond());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHeartRate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_heart_rate, container, false);
        // Turns off this fragment's menu and makes the activity rebuild its own.
        setHasOptionsMenu(false);
        getActivity().invalidateOptionsMenu();

        String tag = ChartsFragment.class.getSimpleName();
        // Looked up by tag in the same manager so a recreated view reuses an existing chart
        // instead of adding a second one.
        chartFragment = (ChartsFragment) getFragmentManager().findFragmentByTag(tag);
        if (chartFragment == null) {
            // Stays true if reading settings throws; it becomes false when the activity is not
            // route-based or a route is stored for it.
            boolean routeMissing = true;
            try {
                final String currentActivity = MainApplication.getInstance().getSettings().getLastWorkoutActivity();
                if (!LocalDataStore.isRouteActivity(currentActivity) || MainApplication.getInstance().getSettings().hasRoute(currentActivity)) {
                    routeMissing = false;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
            chartFragment = ChartsFragment.newInstance(false, routeMissing);
            FragmentTransactions.commitSafely(getFragmentManager().beginTransaction()
                    .replace(ViewIds.chart_container, chartFragment, tag));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels conversions still running so they no longer plot into a destroyed view.
        disposables.clear();
        super.onDestroyView();
    }
}
