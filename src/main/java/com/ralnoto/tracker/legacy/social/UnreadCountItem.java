/*
 * Shows the challenge count from the notification repository as a navigation item value, and
 * styles only the value text and its background from the theme. refresh cancels the previous
 * request and any posted update, then subscribes on the network IO scheduler. The outcome is
 * posted from the main thread as a Runnable kept in pendingUpdate, so cancelUpdates can remove it
 * before it runs.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;

import androidx.annotation.Nullable;

import app.challenge.NotificationRepository;

import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import io.reactivex.observers.DisposableObserver;

import app.net.links.NetworkClients;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.LayoutIds;

public class UnreadCountItem extends NavigationItemWithValue {

    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private Runnable pendingUpdate;

    public UnreadCountItem(Context context) {
        super(context);
        bindTheme();
    }

    private void bindTheme() {
        // Only the value view and the value background setter are handed over; the title, divider
        // and row background slots get null.
        ViewUtils.applyStyleFromTheme(getContext(), null, getValueTextView(), null, null,
                null, this::setValueBackgroundResource);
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
        cancelUpdates();
        disposables.add(subscribeUnreadCount());
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.navigationItemWithValue;
    }

    protected Disposable subscribeUnreadCount() {
        return NotificationRepository.getInstance()
                .getChallengeCount()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        // Zero resets the value instead of showing "0", and an error resets it the
                        // same way, so the two cases look alike. A count of 4 posts setValue("4");
                        // a non-zero count goes straight to setValue as text.
                        if (count == 0) {
                            pendingUpdate = this::showZero;
                        } else {
                            pendingUpdate = () -> applyCount(count);
                        }
                        post(pendingUpdate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pendingUpdate = this::showError;
                        post(pendingUpdate);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showZero() {
                        resetValue();
                    }

                    private void showError() {
                        resetValue();
                    }

                    private void applyCount(Integer count) {
                        setValue(count.toString());
                    }
                });
    }

}
