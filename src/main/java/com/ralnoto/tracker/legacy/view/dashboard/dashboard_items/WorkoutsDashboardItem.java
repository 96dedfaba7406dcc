/*
 * Shows a workout count from the cached summaries on a dashboard card, and opens the lifestyle
 * activities screen on demand. Items are scanned in list order, and the first non-zero count is
 * shown as plain digits. If there is no such item, or the list is empty, startLoading is called
 * instead. A stream error does the same.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;

import java.util.List;

import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class WorkoutsDashboardItem extends DashboardCardView {
    public WorkoutsDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the NUMBER_OF_WORKOUTS item type; the listener and position go to the
        // base card.
        super(context, DashboardItemType.NUMBER_OF_WORKOUTS, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // Work runs on the base card's scheduler and results arrive on the main thread, so onNext
        // may update the card.
        return DataCache.instance.getSummaries()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<SummariesResult>() {
                    @Override
                    public void onNext(SummariesResult summariesResult) {
                        // A null result calls neither loading method.
                        if(summariesResult != null) {
                            List<SummariesResult.SummaryItem> itemList = summariesResult.getData();
                            if(SafeValues.isNotEmpty(itemList)) {
                                // Shows the first non-zero workout count
                                for (SummariesResult.SummaryItem summary : itemList) {
                                    // With counts 0, 3 and 5, the first item is skipped and "3" is
                                    // shown. Counts are not summed.
                                    if(summary.getWorkouts() != 0) {
                                        String formattedWorkouts = String.valueOf(summary.getWorkouts());
                                        startLoadingWith(formattedWorkouts);
                                        // Returning ends the scan and skips the fallback below.
                                        return;
                                    }
                                }
                            }
                            // Reached when the list is empty or every count is zero.
                            startLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors lead to the no-value loading path.
                        startLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadData() {
        // Opens the lifestyle activities screen with the card's context.
        getContext().startActivity(new Intent(getContext(), LifestyleActivitiesActivity.class));
    }
}
