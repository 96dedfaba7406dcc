/*
 * Handles the result of rejecting a follow request while the base class's progress dialog covers
 * the request. The caller gets the relation result, then events ask listeners to refresh friend
 * data and social notification counters.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendEvent;

import de.greenrobot.event.EventBus;

class RejectObserver extends FollowManager.ProgressObserver<RelationResult> {
    final FollowManager.RejectCallback callback;

    RejectObserver(FollowManager manager, Context context, String title, String message,
                   FollowManager.RejectCallback callback) {
        manager.super(context, title, message);
        this.callback = callback;
    }

    @Override
    public void onNext(RelationResult relationResult) {
        // Runs on the main thread chosen by rejectFollow, before either event is posted.
        callback.onRejected(relationResult);
        EventBus.getDefault().post(new UpdateFriendEvent());
        EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        callback.onError(error);
    }
}
