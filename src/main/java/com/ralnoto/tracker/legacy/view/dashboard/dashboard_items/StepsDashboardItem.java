/*
 * Shows the total step count of all cached summary items on a dashboard card. When loadData is
 * called, it queues a steps export and a workout sync before opening the lifestyle activities
 * screen. A non-zero total is shown as plain digits. An empty list, a zero total or a stream error
 * falls back to startLoading.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;

import app.workout.WorkoutManager;

import java.util.List;

import sync.SyncScheduler;
import app.util.TaskNames;

import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class StepsDashboardItem extends DashboardCardView {
    public StepsDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the steps item type; the listener and position go to the base card.
        super(context, DashboardItemType.STEPS, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // Work runs on the base card's scheduler and results are observed on the main thread, so
        // onNext can update the card.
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
                                // A long total is used so that summing many items does not wrap
                                // the way a small int sum could.
                                long steps = 0;
                                for (SummariesResult.SummaryItem summary : itemList) {
                                    // For example, 4000 plus 6500 gives 10500.
                                    steps += summary.getSteps();
                                }
                                if(steps != 0) {
                                    // String.valueOf gives plain digits with no grouping, so 10500
                                    // is shown as "10500".
                                    String formattedSteps = String.valueOf(steps);
                                    startLoadingWith(formattedSteps);
                                    return;
                                }
                            }
                            // Reached when the list is empty or the total is zero.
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
        // Hands an export task built from the "EXPORT_STEPS_TASK" name to SyncScheduler.
        SyncScheduler.schedule(getContext(), TaskNames.createDefault("EXPORT_STEPS_TASK"));
        // Starts a workout sync before the screen is opened.
        WorkoutManager.syncWorkouts();
        // Navigation comes last, after both sync requests have been issued.
        getContext().startActivity(new Intent(getContext(), LifestyleActivitiesActivity.class));
    }
}
