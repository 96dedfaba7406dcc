/*
 * Coordinates follow-request actions against the remote API and mirrors follower state into the
 * local DBFollow table. Each request runs on the I/O scheduler and delivers on the Android main
 * thread to an observer, which forwards the result to a per-operation callback interface. Accept,
 * reject and friends-count requests are kept in one CompositeDisposable with a field per kind, so
 * starting a new one of a kind disposes the previous one of that kind. Cancel, remove and
 * pending-list requests are not tracked, and loadFollower hands its Disposable back to the caller.
 */
package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBFollow;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import observers.ResultObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import schedulers.AppSchedulers;

import app.resources.StringIds;

public class FollowManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile FollowManager instance;

    /**
     * Holds the tracked requests. CompositeDisposable.remove both removes and disposes, which is
     * how an older request of the same kind is cancelled.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable acceptDisposable;
    private Disposable rejectDisposable;
    private Disposable friendsCountDisposable;

    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the subject id of each follower whose subject is a user with a non-null id. Other kinds
     * and incomplete subjects are skipped, and whether duplicates are kept depends on the
     * collection passed in.
     */
    public static void collectUserIds(@NonNull Collection<FollowerBody> followers, @NonNull Collection<String> userIds) {
        for (FollowerBody follower : followers) {
            Subject subject = follower.getSubject();
            if (subject != null && subject.getId() != null && Subject.Kind.USER.getKind().equals(subject.getKind())) {
                userIds.add(follower.getSubject().getId());
            }
        }
    }

    /**
     * Method-reference target for doOnNext, so any exception from saveFollower becomes an onError
     * for the stream.
     */
    private static void persistFollower(FollowerBody followerBody) throws Exception {
        FollowManager.getInstance().saveFollower(followerBody);
    }

    /**
     * The follower is persisted in doOnNext, upstream of observeOn, so the database write happens
     * on the I/O thread before the callback sees the body on the main thread. The returned
     * Disposable is the only handle to cancel this load.
     */
    public Disposable loadFollower(final Context context, String followId, FollowerCallback callback) {
        return ApiService.getInstance().getFollower(followId)
            .doOnNext(FollowManager::persistFollower)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new FollowerBodyObserver(this, context, context.getString(StringIds.loading), "", callback));
    }

    public void acceptFollow(final Context context, String followId, AcceptCallback callback) {
        // Removing disposes the previous accept request, so only the latest accept reaches its
        // callback.
        if (acceptDisposable != null) {
            disposables.remove(acceptDisposable);
        }

        acceptDisposable = ApiService.getInstance()
            .updateFollowStatus(followId, FollowerBody.Status.ACCEPTED)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new AcceptObserver(this, context, context.getString(StringIds.loading), "", callback));
        disposables.add(acceptDisposable);
    }

    public void rejectFollow(final Context context, String followId, RejectCallback callback) {
        // A null id starts nothing, and the callback is never called.
        if (followId != null) {

            if (rejectDisposable != null) {
                disposables.remove(rejectDisposable);
            }

            rejectDisposable = ApiService.getInstance()
                .updateFollowStatus(followId, FollowerBody.Status.REJECTED)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RejectObserver(this, context, context.getString(StringIds.loading), "", callback));
            disposables.add(rejectDisposable);
        }
    }

    /**
     * Disposes the pending accept and reject requests. A friends-count request stays in the
     * composite and keeps running.
     */
    public void clearSubscriptions() {

        if (rejectDisposable != null) {
            disposables.remove(rejectDisposable);
        }

        if (acceptDisposable != null) {
            disposables.remove(acceptDisposable);
        }
    }

    /**
     * Not added to the composite, so clearSubscriptions cannot stop it.
     */
    public void cancelFollow(final Context context, String followId, CancelCallback callback) {
        ApiService.getInstance()
            .cancelFollowRequest(followId)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new CancelObserver(this, context, context.getString(StringIds.loading), "", callback));
    }

    /**
     * When userId is non-null, it names the local DBFollow row that RemoveObserver deletes after a
     * successful response.
     */
    public void removeFollower(final Context context, String followerId, @Nullable String userId, RemoveCallback callback) {
        ApiService.getInstance()
            .removeFollower(followerId)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new RemoveObserver(this, context, context.getString(StringIds.loading), "", callback, userId));
    }

    /**
     * Replaces any earlier friends-count request. No progress dialog is shown because this
     * observer is a plain ResultObserver.
     */
    public void fetchFriendsCount(final FriendsCountCallback callback) {

        if (friendsCountDisposable != null) {
            disposables.remove(friendsCountDisposable);
        }

        friendsCountDisposable = ApiService.getInstance().getUserProfile(true)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ResultObserver<UserProfileResult>() {
                @Override
                public void onNext(UserProfileResult result) {
                    callback.onFriendsCount(result.getFriendsCount());
                }

                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }

                @Override
                public void onComplete() {

                }
            });
        disposables.add(friendsCountDisposable);
    }

    /**
     * Returns the status of the first stored row for userId, or null when no row matches, for
     * example when saveFollower was never called for that user.
     */
    @Nullable
    public String getFollowStatus(String userId) {
        List<DBFollow> followList = new Select().from(DBFollow.class).where(String.format("%s=?", "UserId"), userId).execute();
        if (SafeValues.isNotEmpty(followList)) {
            for (DBFollow follow : followList) {
                if (follow != null && follow.getUserId() != null && follow.getUserId().equals(userId)) {
                    return follow.getStatus();
                }
            }
        }
        return null;
    }

    /**
     * Requests up to 250 pending followers of kind user in one call and hands the result object to
     * the callback unchanged.
     */
    public void fetchPendingFollowers(final FollowerListCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("statuses", "pending");
        params.put("followerKinds", "user");
        params.put("limit", String.valueOf(250));

        ApiService.getInstance().getFollowers(params)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ResultObserver<FollowerResult>() {

                @Override
                public void onNext(FollowerResult followerResult) {
                    callback.onFollowersLoaded(followerResult);
                }

                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }

                @Override
                public void onComplete() {

                }

            });
    }

    /**
     * Replaces any stored row for the follower's subject id with one marked PENDING, whose
     * relation is the first link's href. The delete and insert share one transaction. A failure
     * between them, such as a null subject or an empty link list, leaves the old row in place
     * because endTransaction runs without setTransactionSuccessful.
     */
    public void saveFollower(FollowerBody followerBody) {
        try {
            ActiveAndroid.beginTransaction();
            new Delete().from(DBFollow.class).where(String.format("%s=?", "UserId"), followerBody.getSubject().getId()).execute();
            DBFollow followDB = new DBFollow(followerBody.getSubject().getId(), followerBody.getSubject().getKind());
            followDB.setStatus(FollowerBody.Status.PENDING.getStatus());
            followDB.setRelation(followerBody.getLinks().get(0).getHref());
            followDB.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // Shows a progress dialog from subscription start until the request completes or fails.
    class ProgressObserver<T> extends ResultObserver<T> {
        private Context context;
        private String title;
        private String message;
        private ProgressDialog progressDialog;

        public ProgressObserver(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        @Override
        public void onStart() {
            // The context must be an Activity, since it is cast here. When the activity is
            // finishing, no dialog is created and progressDialog stays null.
            if (!((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, title, message);
            }
        }

        @Override
        public void onComplete() {
            // These checks cover a dialog that was never created because the activity was
            // finishing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        @Override
        public void onError(Throwable error) {
            // Errors end the dialog the same way as completion. Subclasses call super first and
            // then notify their callback.
            this.onComplete();
        }
    }

    /**
     * Each callback interface pairs a success method with onError. For cancel and remove, onError
     * receives non-success HTTP statuses as well as transport errors.
     */
    public interface FollowerCallback {
        void onFollowerLoaded(FollowerBody followerBody);

        void onError(Throwable error);
    }

    public interface AcceptCallback {
        void onAccepted(RelationResult followerBody);

        void onError(Throwable error);
    }

    public interface RejectCallback {
        void onRejected(RelationResult followerBody);

        void onError(Throwable error);
    }

    public interface CancelCallback {
        void onSuccess();

        void onError(Throwable error);
    }

    public interface RemoveCallback {
        void onSuccess();

        void onError(Throwable error);
    }

    public interface FriendsCountCallback {
        void onFriendsCount(Integer friendsCount);

        void onError(Throwable error);
    }

    public interface FollowerListCallback {
        void onFollowersLoaded(FollowerResult result);

        void onError(Throwable error);
    }
}
