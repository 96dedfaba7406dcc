/*
 * Completes removal of a follower. On a successful HTTP response it deletes the local follow row
 * for the given user, then reports success. Failures reach the callback, and the base class
 * dismisses the progress dialog.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.ralnoto.tracker.legacy.model.db.DBFollow;

import okhttp3.ResponseBody;

import retrofit2.Response;

class RemoveObserver extends FollowManager.ProgressObserver<Response<ResponseBody>> {
    final FollowManager.RemoveCallback callback;
    final String localUserId;

    RemoveObserver(FollowManager manager, Context context, String title, String message,
                   FollowManager.RemoveCallback callback, String localUserId) {
        manager.super(context, title, message);
        this.callback = callback;
        this.localUserId = localUserId;
    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        // Non-2xx responses come through onNext, so they are reported as an error here, for
        // example HTTP 403. The local row is kept.
        if (!response.isSuccessful()) {
            callback.onError(new Exception("HTTP " + response.code()));
            return;
        }
        // A null id, which removeFollower allows, skips the local delete. Otherwise the delete
        // runs on the main thread before onSuccess.
        if (localUserId != null) {
            new Delete().from(DBFollow.class).where(String.format("%s=?",
                "UserId"), localUserId).execute();
        }
        callback.onSuccess();
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        callback.onError(error);
    }
}
