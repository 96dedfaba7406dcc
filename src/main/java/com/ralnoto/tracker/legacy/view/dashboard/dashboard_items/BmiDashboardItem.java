/*
 * Shows the latest body-mass index on a dashboard card, and opens the body screen when the card
 * calls loadData. getDisposable subscribes to the cached BMI stream, formats the first entry and
 * passes the text to startLoadingWith. An empty list or a stream error falls back to startLoading.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.model.beans.BMIsResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;


import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class BmiDashboardItem extends DashboardCardView {
    /**
     * Tags the card with the BMI item type and passes the listener and position on to the base
     * card unchanged.
     */
    public BmiDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        super(context, DashboardItemType.BMI, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // The stream runs on the base card's scheduler and is observed on the main thread, so the
        // callbacks below may touch views. The returned Disposable lets the base card cancel the
        // subscription.
        return DataCache.instance.getBmis()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<BMIsResult>() {
                    @Override
                    public void onNext(BMIsResult bMIsResult) {
                        // Only index 0 is read, so the first entry wins: a list holding 23.4 then
                        // 24.1 shows the formatted 23.4.
                        if(SafeValues.isNotEmpty(bMIsResult.getData())) {
                            try {
                                // If formatting throws, it is only logged and
                                // neither loading method is called for this emission.
                                startLoadingWith(MeasureFormat.formatDecimal(bMIsResult.getData().get(0).getBmi()));
                            } catch (IllegalArgumentException e) {
                                AppLog.logException(e);
                            }
                        }
                        else {
                            startLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stream takes the same path as an empty list.
                        startLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadData() {
        // Opens the body screen with the card's own context.
        getContext().startActivity(new Intent(getContext(), BodyActivity.class));
    }
}
