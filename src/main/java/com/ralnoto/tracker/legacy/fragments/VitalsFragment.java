/*
 * Loads heart rate and blood pressure readings for the selected period and turns them into table
 * items for the base period screen. loadVitals sends both requests with the same from and before
 * dates and zips their results, so the combined lists are built only after both have answered.
 * combineVitals keeps the raw data in fields and returns two lists: the first goes to updateAll
 * and the second to setItems. refresh also shows the summary loading state and schedules the two
 * upload sync tasks, while a heart rate update event only reloads.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import app.analytics.events.ScreenEventType;
import app.resources.MainApplication;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.BloodPressureItem;
import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.holders.DiastolicEntry;
import com.ralnoto.tracker.legacy.holders.HeartRateItem;
import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum;
import com.ralnoto.tracker.legacy.model.beans.BloodpressuresResult;
import com.ralnoto.tracker.legacy.model.beans.HeartrateDatum;
import com.ralnoto.tracker.legacy.model.beans.HeartratesResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateHeartRatesEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sync.SyncScheduler;
import app.util.TaskNames;

public class VitalsFragment extends BasePeriodFragment {
    /**
     * Raw readings from the latest combine, replaced on every load. An absent result becomes an
     * empty list.
     */
    private List<BloodPressureDatum> bloodPressureData;
    private List<HeartrateDatum> heartRateData;

    // first: items in loading order, second: heart rates followed by newest-first blood pressure items
    private Pair<List<BodyTableItem>, List<BodyTableItem>> combineVitals(OptionalValue<HeartratesResult> heartRates, OptionalValue<BloodpressuresResult> bloodPressures) throws Exception {
        List heartRateList;
        List allItems = new ArrayList();
        List sortedItems = new ArrayList();
        HeartratesResult heartrateResult = heartRates.value;
        // An absent heart rate result or null data yields no heart rate items instead of failing
        // the zip.
        if (heartrateResult == null) {
            heartRateList = new ArrayList();
        } else {
            heartRateList = SafeValues.emptyListIfNull(heartrateResult.getData());
        }
        this.heartRateData = heartRateList;
        for (HeartrateDatum heartrateDatum : this.heartRateData) {
            try {
                // Only readings with a resting value become items. A reading whose time cannot be
                // parsed is logged and skipped.
                if (heartrateDatum.getResting() != null) {
                    HeartRateItem heartRateItem = new HeartRateItem(formatDate(heartrateDatum.getTime()), heartrateDatum);
                    allItems.add(heartRateItem);
                }
            } catch (ParseException e) {
                AppLog.logException(e);
            }
        }
        sortedItems.addAll(allItems);
        // At this point the list holds only heart rate items, so only they are reversed.
        Collections.reverse(sortedItems);
        List systolicItems = new ArrayList();
        List diastolicItems = new ArrayList();
        BloodpressuresResult bloodpressureResult = (BloodpressuresResult) bloodPressures.value;
        this.bloodPressureData = bloodpressureResult == null ? new ArrayList<>() : SafeValues.emptyListIfNull(bloodpressureResult.getData());
        for (BloodPressureDatum bloodPressureDatum : this.bloodPressureData) {
            // Only readings marked valid produce items. Each one gives a systolic item and a
            // diastolic entry with the same date, linked to each other through setParent.
            if (bloodPressureDatum.getValid().booleanValue()) {
                try {
                    String date = formatDate(bloodPressureDatum.getTime());
                    BodyTableItem bloodPressureItem = new BloodPressureItem(date, bloodPressureDatum);
                    BodyTableItem diastolicEntry = new DiastolicEntry(date, bloodPressureDatum);
                    bloodPressureItem.setParent(diastolicEntry);
                    diastolicEntry.setParent(bloodPressureItem);
                    systolicItems.add(bloodPressureItem);
                    diastolicItems.add(diastolicEntry);
                } catch (ParseException e) {
                    AppLog.logException(e);
                }
            }
        }
        // For example, with heart items H1, H2 and valid readings giving S1, S2 and D1, D2, the
        // first list is H1, H2, S1, S2, D1, D2 and the second is H2, H1, S2, S1, D2, D1.
        allItems.addAll(systolicItems);
        allItems.addAll(diastolicItems);
        Collections.reverse(systolicItems);
        sortedItems.addAll(systolicItems);
        Collections.reverse(diastolicItems);
        sortedItems.addAll(diastolicItems);
        return new Pair(allItems, sortedItems);
    }

    private void loadVitals() {
        // zip pairs the first result of each request after processHeartrates or saveBloodPressures
        // has handled it. combineVitals runs before the switch to the main thread. The
        // subscription is stored both in the inherited field and in disposables.
        this.subscription = Observable.zip(ApiService.getInstance().getHeartRates(buildQueryParams()).flatMap(ApiService.getInstance()::processHeartrates), ApiService.getInstance().getBloodPressures(buildQueryParams()).flatMap(ApiService.getInstance()::saveBloodPressures), (heartRates, bloodPressures) -> combineVitals(heartRates, bloodPressures)).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Pair<List<BodyTableItem>, List<BodyTableItem>>>() {
            private void retry(@Nullable View view) {
                VitalsFragment.this.refresh();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Pair<List<BodyTableItem>, List<BodyTableItem>> pair) {
                // The first list updates all views, and the second becomes the list items.
                VitalsFragment.this.updateAll((List) pair.first);
                VitalsFragment.this.setItems((List) pair.second);
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logException(error);
                // Logs the error, offers a retry that runs refresh unless the device is offline,
                // and reports the error to the summary fragment.
                ApiErrors.showErrorUnlessOffline(error, VitalsFragment.this.getView(), view -> retry(view));
                VitalsFragment.this.getSummaryFragment().onLoadError(error);
            }
        });
        this.disposables.add(this.subscription);
    }

    @Override
    protected BaseAddValueFragment createDetailFragment() {
        return ManualEntryFragment.newInstanceAll();
    }

    @Override
    protected BaseChartFragment createListFragment() {
        return new MyBodyChartFragment();
    }

    @Override
    protected SelectableListFragment createSummaryFragment() {
        return new RecordDeletionFragment();
    }

    protected Map<String, String> buildQueryParams() {
        // A new map is built for each request. Both requests get the period bounds as ISO UTC
        // strings and exclude deleted readings.
        Map<String, String> params = new HashMap();
        params.put("from", DateUtils2.formatIsoUtc(getFromDate()));
        params.put("before", DateUtils2.formatIsoUtc(getBeforeDate()));
        params.put("deleted", Boolean.FALSE.toString());
        return params;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The summary fragment shows loading before the fetch starts, and the upload tasks are
        // scheduled after it starts.
        getSummaryFragment().showLoading();
        loadVitals();
        SyncScheduler.schedule(MainApplication.getInstance(), TaskNames.createDefault("UPLOAD_BLOOD_PRESSURE_TASK"), TaskNames.createDefault("UPLOAD_HEART_RATES_TASK"));
    }

    @Override
    public void onEventMainThread(RefreshEvent refreshEvent) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            // registerSticky delivers any matching sticky event already posted at the moment of
            // registration. The check avoids registering twice between resume and stop.
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Sends the default open-screen analytics event, with this class given as both screen
        // values.
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
    }

    public void onEventMainThread(UpdateHeartRatesEvent updateHeartRatesEvent) {
        // Reloads without the summary loading state or the sync scheduling that refresh adds.
        loadVitals();
    }
}
