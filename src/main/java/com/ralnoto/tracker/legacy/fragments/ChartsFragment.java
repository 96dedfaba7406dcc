/*
 * Holds four series of chart points (heart rate, speed, energy and ascent) in lists owned by the
 * fragment, and mirrors them onto a ChartsCarouselView while one is attached. Callers may add,
 * replace or clear a series at any time. The lists outlive the view, so onViewCreated sets unit
 * labels and the two argument flags on the new view and then pushes every stored series back into
 * it. The view reference is set in onViewCreated and nulled in onDestroyView, so each mutator
 * updates its list first and touches the view only when the reference is non-null.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.MeasureUnit;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.view.ChartsCarouselView;
import com.ralnoto.tracker.legacy.view.MetricType;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ChartsFragment extends Fragment {
    private ChartsCarouselView chartsView;

    private final List<ChartDataPoint> ascentData = new ArrayList<>();
    private final List<ChartDataPoint> speedData = new ArrayList<>();

    private final List<ChartDataPoint> heartRateData = new ArrayList<>();

    private final List<ChartDataPoint> energyData = new ArrayList<>();

    /**
     * Maps a metric to its backing list; any type not listed, ASCENT included, falls through to
     * ascentData, and a null type throws from the enum switch.
     */
    private List<ChartDataPoint> getSeriesList(MetricType type) {
        switch (type) {
            case HEART_RATE:
                return heartRateData;
            case SPEED:
                return speedData;
            case ENERGY:
                return energyData;
            default:
                return ascentData;
        }
    }

    /**
     * Appends to the stored series but passes the view only the new batch, not the whole stored
     * list.
     */
    public void addData(MetricType type, List<ChartDataPoint> data) {
        getSeriesList(type).addAll(data);

        if (chartsView != null) {
            chartsView.setChartValues(type, data);
        }
    }

    /**
     * Does nothing when type is null; with no view, only the stored list is cleared.
     */
    public void clearData(MetricType type) {
        if (type != null) {
            getSeriesList(type).clear();
            if (chartsView != null) {
                chartsView.clearChartValues(type);
                chartsView.invalidate();
            }
        }
    }

    /**
     * Counts stored points only while a view is attached and returns 0 otherwise, whatever the
     * list holds.
     */
    public int getDataCount(MetricType type) {
        return chartsView != null ? getSeriesList(type).size() : 0;
    }

    /**
     * Clearing and refilling copies the caller's elements into the fragment's own list, so later
     * changes to the caller's list do not reach the stored series; the view is given the caller's
     * list itself.
     */
    public void setData(MetricType type, List<ChartDataPoint> data) {
        List<ChartDataPoint> dataPoints = getSeriesList(type);
        dataPoints.clear();
        dataPoints.addAll(data);

        if (chartsView != null) {
            chartsView.setChartDataOrHide(type, data);
        }
    }

    /**
     * Hands the current view, which is null before onViewCreated and after onDestroyView, to
     * SafeValues.applyToView together with a lambda that calls applyMaxVisibleRange.
     */
    public void setMaxVisibleRange(int range) {
        SafeValues.applyToView(chartsView, view -> applyMaxVisibleRange(range, view));
    }

    private static void applyMaxVisibleRange(int range, ChartsCarouselView view) throws Exception {
        view.setMaxVisibleRange(range);
    }

    /**
     * The flags go into the arguments bundle, which Android restores when it recreates the
     * fragment; onViewCreated reads them back with defaults of false for hiding and true for GPS.
     */
    public static ChartsFragment newInstance(boolean hideWhenEmpty, boolean isGpsWorkout) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HIDE_CHART_WHEN_EMPTY", hideWhenEmpty);
        bundle.putBoolean("IS_GPS_WORKOUT", isGpsWorkout);

        ChartsFragment fragment = new ChartsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.layoutCharts, container, false);
    }

    @Override
    public void onDestroyView() {
        // From here until the next onViewCreated, the public mutators update only the lists.
        chartsView = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Labels and flags are set first, then each stored series is cleared on the view and sent
        // again, which restores points that were added while no view existed.
        chartsView = view.findViewById(ViewIds.chartsCarousel);
        chartsView.setAscentUnitSystemLabel(getString(UnitConverter.getUnitLabelResId(MeasureUnit.ELEVATION)));
        chartsView.setSpeedUnitSystemLabel(getString(UnitConverter.getUnitLabelResId(MeasureUnit.SPEED)));
        chartsView.setHideWhenEmpty(getArguments().getBoolean("HIDE_CHART_WHEN_EMPTY", false));
        chartsView.setIsGpsWorkout(getArguments().getBoolean("IS_GPS_WORKOUT", true));

        if (heartRateData != null) {
            chartsView.clearChartValues(MetricType.HEART_RATE);
            chartsView.setChartDataOrHide(MetricType.HEART_RATE, heartRateData);
        }

        if (speedData != null) {
            chartsView.clearChartValues(MetricType.SPEED);
            chartsView.setChartDataOrHide(MetricType.SPEED, speedData);
        }

        if (ascentData != null) {
            chartsView.clearChartValues(MetricType.ASCENT);
            chartsView.setChartDataOrHide(MetricType.ASCENT, ascentData);
        }

        if (energyData != null) {
            chartsView.clearChartValues(MetricType.ENERGY);
            chartsView.setChartDataOrHide(MetricType.ENERGY, energyData);
        }
    }
}
