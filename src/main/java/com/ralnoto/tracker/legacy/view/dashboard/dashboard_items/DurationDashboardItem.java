/*
 * Shows a localized duration from the cached summaries on a dashboard card, and opens the
 * lifestyle activities screen on demand. Items are scanned in list order, and the first non-zero
 * duration is formatted with the card's context. If there is no such item, or the list is empty,
 * startLoading is called instead. A stream error does the same.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DateUtils;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;

import java.util.List;

import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class DurationDashboardItem extends DashboardCardView {
    public DurationDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the duration item type; the listener and position go to the base
        // card.
        super(context, DashboardItemType.DURATION, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // Subscribes on the base card's scheduler and observes on the main thread, so the
        // callbacks run where view updates are allowed.
        return DataCache.instance.getSummaries()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<SummariesResult>() {
                    @Override
                    public void onNext(SummariesResult summariesResult) {
                        // A null result skips both loading methods.
                        if(summariesResult != null) {
                            List<SummariesResult.SummaryItem> itemList = summariesResult.getData();
                            if(SafeValues.isNotEmpty(itemList)) {
                                // Shows the first non-zero duration
                                for (SummariesResult.SummaryItem summary : itemList) {
                                    // With durations 0, 0 and 3600, the first two are skipped and
                                    // 3600 is formatted. Later items are ignored even if they are
                                    // larger.
                                    if(summary.getDuration() != 0) {
                                        String formatDuration = DateUtils.formatDurationLocalized(getContext(), (long) summary.getDuration());
                                        startLoadingWith(formatDuration);
                                        // Leaving here ends the scan and skips the fallback below.
                                        return;
                                    }
                                }
                            }
                            // Reached when the list is empty or every duration is zero.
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
