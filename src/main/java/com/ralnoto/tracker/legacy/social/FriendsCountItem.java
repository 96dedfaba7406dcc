/*
 * Shows the current user's friends count as the value of a navigation item. refresh first calls
 * cancelUpdates, then fetches the user profile on the network IO scheduler and handles the result
 * on the main thread. Each result or error is wrapped in a Runnable stored in pendingUpdate and
 * posted to the view's queue. A later cancelUpdates can then both dispose the request and remove
 * an update that has not run yet.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import io.reactivex.observers.DisposableObserver;

import app.net.links.NetworkClients;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

public class FriendsCountItem extends NavigationItemWithValue {

    /**
     * Holds the profile subscription. clear disposes it but leaves the container usable, so
     * refresh can add a new subscription right after cancelling.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private Runnable pendingUpdate;

    public FriendsCountItem(Context context) {
        super(context);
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
        // Cancelling first leaves at most one profile request alive, and a value posted by an
        // earlier refresh cannot land after the reset.
        cancelUpdates();
        disposables.add(subscribeFriendsCount());
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.navigationItemWithValue;
    }

    protected Disposable subscribeFriendsCount() {
        return ApiService.getInstance().getUserProfile()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfileResult>() {

                    @Override
                    public void onNext(UserProfileResult result) {
                        int drawableId = BrandingHelper.getAttrResourceId(getContext(), ResourceIds2.navigationValueBackgroundDrawable2);

                        // -1 means the branding attribute did not resolve, and then the layout's
                        // own value background is left as it is.
                        if (drawableId != -1) {
                            setValueBackgroundResource(drawableId);
                        }

                        pendingUpdate = () -> applyFriendsCount(result);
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

                    private void applyFriendsCount(UserProfileResult userProfileResult) {
                        setSafeValueIfNotZero(userProfileResult.getFriendsCount());
                    }
                });
    }

}
