/*
 * Handles the result of accepting a follow request. The base class shows a progress dialog while
 * the request runs. The caller's callback then receives the relation result, and two bus events
 * ask other listeners to refresh friend data and social notification counters.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendEvent;

import de.greenrobot.event.EventBus;

class AcceptObserver extends FollowManager.ProgressObserver<RelationResult> {
    final FollowManager.AcceptCallback callback;

    AcceptObserver(FollowManager manager, Context context, String title, String message,
                   FollowManager.AcceptCallback callback) {
        manager.super(context, title, message);
        this.callback = callback;
    }

    @Override
    public void onNext(RelationResult relationResult) {
        // Runs on the main thread chosen by acceptFollow, and the callback returns before either
        // event is posted.
        callback.onAccepted(relationResult);
        EventBus.getDefault().post(new UpdateFriendEvent());
        EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
    }

    @Override
    public void onError(Throwable error) {
        // The dialog is dismissed before the caller sees the error.
        super.onError(error);
        callback.onError(error);
    }
}
