/*
 * Shows the summed ascent of all cached summary items on a dashboard card, and opens the lifestyle
 * activities screen on demand. A non-zero total is formatted with the card's resources and passed
 * to startLoadingWith. An empty list, a zero total or a stream error falls back to startLoading.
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

public class ElevationDashboardItem extends DashboardCardView {
    public ElevationDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the elevation item type and passes the listener and position to the
        // base card.
        super(context, DashboardItemType.ELEVATION, itemActionListener, position);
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
                        // A null result calls neither loading method, so the card is left
                        // unchanged.
                        if(summariesResult != null) {
                            List<SummariesResult.SummaryItem> itemList = summariesResult.getData();
                            if(SafeValues.isNotEmpty(itemList)) {
                                double ascent = 0;
                                // Sums ascent over every item. For example, 120 plus 35.5 gives
                                // 155.5 before formatting.
                                for (SummariesResult.SummaryItem summary : itemList) {
                                    ascent += summary.getAscent();
                                }
                                // An exact zero total is treated as no data and goes to
                                // startLoading below.
                                if(ascent != 0) {
                                    String formattedAscent = MeasureFormat.formatNormalizedEnergy(ascent, getResources());
                                    startLoadingWith(formattedAscent);
                                    // Returning prevents the fallback below from also running.
                                    return;
                                }
                            }
                            // Reached for an empty list or a zero total.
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
