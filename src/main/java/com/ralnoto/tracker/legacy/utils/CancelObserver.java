/*
 * Reports the outcome of cancelling a follow request to the caller while the base class shows a
 * progress dialog.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import retrofit2.Response;

/**
 * Ignores the response body; any emitted response with a successful HTTP status counts as success.
 */
class CancelObserver extends FollowManager.ProgressObserver<Response> {
    final FollowManager.CancelCallback callback;

    CancelObserver(FollowManager manager, Context context, String title, String message,
                   FollowManager.CancelCallback callback) {
        manager.super(context, title, message);
        this.callback = callback;
    }

    @Override
    public void onNext(Response followerBody) {
        // A non-2xx status arrives through onNext, not onError, so it is turned into an error
        // here. For example, a 404 yields an Exception with the message HTTP 404.
        if (!followerBody.isSuccessful()) {
            callback.onError(new Exception("HTTP " + followerBody.code()));
            return;
        }
        callback.onSuccess();
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        callback.onError(error);
    }
}
