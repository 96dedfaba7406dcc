/*
 * Shows the asleep time of the first cached summary item on a dashboard card, and opens the sleep
 * screen on demand. A positive time is formatted as a localized duration. A missing or zero value
 * shows the no-data string through startLoadingWith. Only an empty list or a stream error calls
 * startLoading.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.MeSleepActivity;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DateUtils;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;

import app.resources.StringIds;

import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class SleepDashboardItem extends DashboardCardView {
    public SleepDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the sleep item type and passes the listener and position to the base
        // card.
        super(context, DashboardItemType.SLEEP, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // Summaries are fetched on the base card's scheduler and delivered on the main thread, so
        // the callbacks may update views.
        return DataCache.instance.getSummaries()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<SummariesResult>() {
                    @Override
                    public void onNext(SummariesResult summariesResult) {
                        if(SafeValues.isNotEmpty(summariesResult.getData())) {
                            // Only the first item is read. Any later items never affect this card.
                            SummariesResult.SummaryItem sleep = summariesResult.getData().get(0);
                            // -1 marks a missing summary item
                            int sleepTime = sleep != null ? sleep.getAsleep() : -1;
                            // A zero first item still takes the value path, but it shows the
                            // no-data text instead of calling startLoading.
                            if(sleepTime == -1 || sleepTime == 0) {
                                startLoadingWith(getContext().getString(StringIds.SLEEP_NO_DATA));
                            }
                            else {
                                // For example, an asleep value of 27000 is formatted with the
                                // card's context as a localized duration.
                                String formattedTime = DateUtils.formatDurationLocalized(getContext(), sleepTime);
                                startLoadingWith(formattedTime);
                            }
                        }
                        else {
                            // An empty list is the only case in onNext that calls startLoading.
                            startLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the card takes the no-value loading path.
                        startLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadData() {
        // Opens the sleep screen with the card's context.
        getContext().startActivity(new Intent(getContext(), MeSleepActivity.class));
    }
}
