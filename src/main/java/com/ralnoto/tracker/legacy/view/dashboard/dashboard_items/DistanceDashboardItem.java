/*
 * Shows the total distance of all cached summary items on a dashboard card, and opens the
 * lifestyle activities screen on demand. Each emission sums every item's distance. A non-zero
 * total is formatted and passed to startLoadingWith. An empty list, a zero total or a stream error
 * falls back to startLoading.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;

import java.util.List;

import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class DistanceDashboardItem extends DashboardCardView {
    public DistanceDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the distance item type and passes the listener and position to the
        // base card.
        super(context, DashboardItemType.DISTANCE, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // Summaries are fetched on the base card's scheduler and delivered on the main thread, so
        // onNext can update the card.
        return DataCache.instance.getSummaries()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<SummariesResult>() {
                    @Override
                    public void onNext(SummariesResult summariesResult) {
                        // A null result calls neither loading method, so the card is left as it
                        // was.
                        if(summariesResult != null) {
                            List<SummariesResult.SummaryItem> itemList = summariesResult.getData();
                            if(SafeValues.isNotEmpty(itemList)) {
                                double distance = 0;
                                // Adds up every item. For example, distances 1200.5 and 800 give
                                // 2000.5, which is then formatted.
                                for (SummariesResult.SummaryItem summary : itemList) {
                                    distance += summary.getDistance();
                                }
                                // A total of exactly zero counts as no data, so a list of only
                                // zero distances reaches startLoading below.
                                if(distance != 0) {
                                    String formatDistance = MeasureFormat.formatDistance(distance);
                                    startLoadingWith(formatDistance);
                                    // Returning here stops the fallback below from running once a
                                    // value has been shown.
                                    return;
                                }
                            }
                            // Reached when the list is empty or the total is zero.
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
        // Opens the lifestyle activities screen with the card's context.
        getContext().startActivity(new Intent(getContext(), LifestyleActivitiesActivity.class));
    }
}
