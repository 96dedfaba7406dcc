/*
 * Shows the mass of the first cached weight entry on a dashboard card, and opens the body screen
 * on demand. The value is formatted and passed to startLoadingWith. If formatting throws, the
 * error is logged, a toast is shown and the card still takes the value path. An empty list or a
 * stream error calls startLoading.
 */
package com.ralnoto.tracker.legacy.view.dashboard.dashboard_items;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.view.dashboard.DashboardCardView;
import com.ralnoto.tracker.legacy.view.dashboard.ItemActionListener;

import app.dashboard2.DashboardItemType;

import app.challenge.DataCache;

import app.resources.StringIds;

import schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import observers.ResultObserver;

public class WeightDashboardItem extends DashboardCardView {
    public WeightDashboardItem(@NonNull Context context, ItemActionListener itemActionListener, int position) {
        // Tags the card with the weight item type and passes the listener and position to the base
        // card.
        super(context, DashboardItemType.WEIGHT, itemActionListener, position);
    }

    @Override
    protected Disposable getDisposable() {
        // Subscribes on the base card's scheduler and observes on the main thread, so the toast
        // and view updates below run on that thread.
        return DataCache.instance.getWeights()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<WeightsResult>() {
                    @Override
                    public void onNext(WeightsResult weightsResult) {
                        // Only the first entry is read. A list holding 80.2 then 81.0 shows the
                        // formatted 80.2.
                        if(SafeValues.isNotEmpty(weightsResult.getData())) {
                            String massFormatted = "";
                            try {
                                massFormatted = MeasureFormat.formatWeight(weightsResult.getData().get(0).getMass());
                            } catch (Exception e) {
                                AppLog.logException(e);
                                ToastUtils.showToast(getContext(), StringIds.WEIGHT_FORMAT_ERROR);
                            }
                            // This runs after both success and failure. On failure it passes the
                            // value that massFormatted held before the try.
                            startLoadingWith(massFormatted);
                        }
                        else {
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
        // Opens the body screen with the card's context.
        getContext().startActivity(new Intent(getContext(), BodyActivity.class));
    }
}
