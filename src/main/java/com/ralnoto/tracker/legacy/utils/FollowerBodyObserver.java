/*
 * Forwards a loaded follower, already persisted upstream by loadFollower, to the caller's callback
 * while a progress dialog covers the request. Errors dismiss the dialog before the callback sees
 * them.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import com.ralnoto.tracker.legacy.model.beans.FollowerBody;

class FollowerBodyObserver extends FollowManager.ProgressObserver<FollowerBody> {
    final FollowManager.FollowerCallback callback;

    FollowerBodyObserver(FollowManager manager, Context context, String title, String message,
                         FollowManager.FollowerCallback callback) {
        manager.super(context, title, message);
        this.callback = callback;
    }

    @Override
    public void onNext(FollowerBody followerBody) {
        callback.onFollowerLoaded(followerBody);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        callback.onError(error);
    }
}
