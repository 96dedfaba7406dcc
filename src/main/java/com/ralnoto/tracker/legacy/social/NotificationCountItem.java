/*
 * Shows the message count from the notification repository as a navigation item value, using a
 * layout with top and bottom divider views. The constructor passes the title, value, both dividers
 * and two background setters to ViewUtils.applyStyleFromTheme. refresh cancels any earlier request
 * and posted update, then subscribes on the network IO scheduler and observes on the main thread.
 * Each outcome is posted as a Runnable kept in pendingUpdate, so cancelUpdates can remove it
 * before it runs.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.challenge.NotificationRepository;

import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import io.reactivex.observers.DisposableObserver;

import app.net.links.NetworkClients;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class NotificationCountItem extends NavigationItemWithValue {

    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private Runnable pendingUpdate;

    public NotificationCountItem(Context context) {
        super(context);
        bindDividers();
    }

    private void bindDividers() {
        ViewUtils.applyStyleFromTheme(getContext(), getTitleTextView(), getValueTextView(),
                getNotificationItemTopDivider(), getNotificationItemBottomDivider(), this::setBackgroundResource,
                this::setValueBackgroundResource);
    }

    private View getNotificationItemBottomDivider() {
        return findViewById(ViewIds.notificationItemBottomDivider);
    }

    private View getNotificationItemTopDivider() {
        return findViewById(ViewIds.notificationItemTopDivider);
    }

    @Override
    public void cancelUpdates() {
        resetValue();
        disposables.clear();
        if (pendingUpdate != null) {
            removeCallbacks(pendingUpdate);
        }
        pendingUpdate = null;
    }

    @Override
    public void refresh() {
        // Cancelling first leaves at most one message-count subscription and drops any update
        // still waiting in the queue.
        cancelUpdates();
        disposables.add(subscribeNotificationCount());
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.notificationCountItem;
    }

    protected Disposable subscribeNotificationCount() {
        return NotificationRepository.getInstance()
                .getMessageCounts()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Count>() {

                    @Override
                    public void onNext(Count count) {
                        // onNext already runs on the main thread. The count is still applied on a
                        // later pass of the view's queue, and that gap is what lets cancelUpdates
                        // drop it.
                        pendingUpdate = () -> applyCount(count);
                        post(pendingUpdate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pendingUpdate = this::clearValue;
                        post(pendingUpdate);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void clearValue() {
                        resetValue();
                    }

                    private void applyCount(Count count) {
                        setSafeValueIfNotZero(count.getCount());
                    }
                });
    }

}
