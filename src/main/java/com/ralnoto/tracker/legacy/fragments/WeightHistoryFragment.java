/*
 * Shows the period history of body measurements: refresh loads weights, body values and BMI for
 * the selected range in parallel, merges them into one list of table rows off the main thread, and
 * hands the rows to updateAll on the main thread. The parsed lists are kept in fields as the last
 * loaded data. Refresh, weight and body update events trigger a reload while the fragment is
 * registered on EventBus, between onResume and onStop. View creation also schedules a weight
 * upload task and tracks the screen.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.analytics.events.ScreenEventType;

import app.resources.MainApplication;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.BmiItem;
import com.ralnoto.tracker.legacy.holders.BodyFatEntry;
import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.holders.WaistItem;
import com.ralnoto.tracker.legacy.holders.WeightItem;
import com.ralnoto.tracker.legacy.model.beans.BMIDatum;
import com.ralnoto.tracker.legacy.model.beans.BMIsResult;
import com.ralnoto.tracker.legacy.model.beans.BodyDatum;
import com.ralnoto.tracker.legacy.model.beans.UserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateBodyValuesEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWeightsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import schedulers.AndroidSchedulers;

import observers.ResultObserver;

import schedulers.AppSchedulers;

import app.dashboard.ChartFragment;

import sync.SyncScheduler;

import app.util.TaskNames;

public class WeightHistoryFragment extends BasePeriodFragment {

    private List<Weight> weights;
    private List<BodyDatum> bodyData;
    private List<BMIDatum> bmiData;

    /**
     * Built fresh for each of the three requests; the range runs from the period's from date to
     * its before date, both formatted as ISO UTC, and deleted entries are excluded.
     */
    private Map<String, String> buildQueryParams() {
        Map<String, String> map = new HashMap<>();
        map.put("from", DateUtils2.formatIsoUtc(getFromDate()));
        map.put("before", DateUtils2.formatIsoUtc(getBeforeDate()));
        map.put("deleted", Boolean.FALSE.toString());
        return map;
    }

    /**
     * Runs inside the zip function, so a thrown exception is delivered to onError instead of
     * onNext.
     */
    private List<BodyTableItem> combineResults(OptionalValue weightsOpt, OptionalValue bodyOpt, BMIsResult result) throws Exception {
        List combined = new ArrayList<>();

        WeightsResult weightsResult = (WeightsResult) weightsOpt.value;
        // A null result or null data becomes an empty list, so the loops below never see null.
        this.weights = (weightsResult != null ?
                SafeValues.emptyListIfNull(weightsResult.getData()) : new ArrayList<>());

        UserBodyResult bodyResult = (UserBodyResult) bodyOpt.value;
        this.bodyData = (bodyResult != null ?
                SafeValues.emptyListIfNull(bodyResult.getData()) : new ArrayList<>());

        this.bmiData = (result != null ?
                SafeValues.emptyListIfNull(result.getData()) : new ArrayList<>());

        List weightItems = new ArrayList<>();
        List bodyFatItems = new ArrayList<>();

        for (Weight weight : weights) {
            // Entries marked invalid produce no rows.
            if (weight.getValid() == false) {
                continue;
            }

            // Missing mass or fat mass counts as 0.0, which decides the branch below.
            double mass = SafeValues.doubleOrDefault(weight.getMass(), 0.0);
            double fatMass = SafeValues.doubleOrDefault(weight.getFatMass(), 0.0);

            try {
                String time = formatDate(weight.getTime());

                BodyTableItem weightItem = new WeightItem(time, weight);
                BodyTableItem bodyFatItem = new BodyFatEntry(time, weight);

                // Example: mass 80 with fat 20 gives two linked rows; mass 80 with fat 0 gives
                // only a weight row; mass 0 gives only a body fat row, even when fat is also 0.
                if (mass > 0 && fatMass > 0) {
                    // Entries with both values are linked to each other
                    weightItem.setParent(bodyFatItem);
                    bodyFatItem.setParent(weightItem);
                    weightItems.add(weightItem);
                    bodyFatItems.add(bodyFatItem);
                } else if (mass > 0) {
                    weightItems.add(weightItem);
                } else {
                    bodyFatItems.add(bodyFatItem);
                }
            } catch (ParseException e) {
                // A date that fails to parse drops only that entry.
                AppLog.logException(e);
            }
        }

        List waistItems = new ArrayList<>();

        for (BodyDatum datum : bodyData) {
            // Only body entries with a positive waist produce rows; other body values are not
            // listed here.
            if (SafeValues.doubleOrDefault(datum.getWaist(), 0.0) > 0.0) {
                try {
                    String time = formatDate(datum.getTime());
                    waistItems.add(new WaistItem(time, datum));
                } catch (ParseException e) {
                    AppLog.logException(e);
                }
            }
        }

        List bmiItems = new ArrayList<>();

        for (BMIDatum datum : bmiData) {
            // Every BMI entry gets a row unless its date fails to parse.
            try {
                String time = formatDate(datum.getTime());
                bmiItems.add(new BmiItem(time, datum));
            } catch (ParseException e) {
                AppLog.logException(e);
            }
        }

        // Rows are grouped by kind in this order: weight, waist, body fat, BMI.
        combined.addAll(weightItems);
        combined.addAll(waistItems);
        combined.addAll(bodyFatItems);
        combined.addAll(bmiItems);

        return combined;
    }

    @Override
    protected BaseAddValueFragment createDetailFragment() {
        return MeasurementsFragment.newInstanceForWeightAndWaist();
    }

    @Override
    protected BaseChartFragment createListFragment() {
        return new ChartFragment();
    }

    @Override
    protected SelectableListFragment createSummaryFragment() {
        return new WeightDeleteFragment();
    }

    @Override
    public void refresh() {
        super.refresh();
        getSummaryFragment().showLoading();
        getListFragment().showLoading();

        // zip emits only once all three sources have emitted, pairing their first values, and an
        // error from any source ends the stream in onError; the weight and body calls each pass
        // through a flatMap step first.
        subscription = Observable.zip(
                ApiService.getInstance().getWeights(buildQueryParams())
                        .flatMap(ApiService.getInstance()::wrapWeightsResult),
                ApiService.getInstance().getUserBody(buildQueryParams())
                        .flatMap(ApiService.getInstance()::uploadUserBody),
                ApiService.getInstance().getBmis(buildQueryParams()),
                (weightsOpt, bodyOpt, result) -> combineResults(weightsOpt, bodyOpt, result)
        )
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<List<BodyTableItem>>() {
                    @Override
                    public void onNext(List<BodyTableItem> t) {
                        // Only the list fragment is switched to content here, while the error path
                        // resets both.
                        updateAll(t);
                        getListFragment().showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        getSummaryFragment().showContent();
                        getListFragment().showContent();
                        // The error view offers a retry that runs refresh again; afterwards the
                        // summary is told of the error.
                        ApiErrors.showErrorUnlessOffline(e, getView(), view -> retry(view));
                        getSummaryFragment().onLoadError(e);
                    }

                    private void retry(View view) {
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Added to the shared disposables alongside the subscription field.
        disposables.add(subscription);
    }

    @Override
    public void onEventMainThread(RefreshEvent refreshEvent) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so that repeated resumes without a stop do not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After stop no events arrive, so no reloads run while stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Schedules the default weight upload task on each view creation.
        SyncScheduler.schedule(getActivity(), TaskNames.createDefault("UPLOAD_WEIGHT_TASK"));
        MainApplication.getInstance().getAnalyticsTracker().track(
                ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
    }

    /**
     * Body and weight update events both reload the whole range.
     */
    public void onEventMainThread(UpdateBodyValuesEvent updateBodyValuesEvent) {
        refresh();
    }

    public void onEventMainThread(UpdateWeightsEvent updateWeightsEvent) {
        refresh();
    }
}
