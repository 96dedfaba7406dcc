/*
 * Shows another user's profile: a header with name, location, leaders count, health score, cover
 * and custom links, one friendship action button, and a paged feed of that user's posts that loads
 * only once a mutual accepted relation is found. loadFromIntent starts two independent requests.
 * The profile goes through loadUserDetails and UserProfileSubscriber, and the relation goes
 * through RelationSubscriber. Both paths end in onUserLoaded, which clears the feed and starts the
 * first page only when isFriend is set and a profile is held. The action button's Integer tag
 * picks the FollowManager call to run, and each success callback rewrites the tag, posts refresh
 * events and sets an activity result describing the old and new relation. Every Rx subscription
 * goes into one CompositeDisposable, which onStop clears.
 */
package com.ralnoto.tracker.legacy.activities;

import app.base.EventActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FeedAdapter;
import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.di4.ComponentEntryPoint;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.tags.AnalysisResult;
import app.tags.TagHelper;
import app.text.CommentRequests;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsView;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerBodyMappingWrapper;
import com.ralnoto.tracker.legacy.model.beans.MediumListResult;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationCountersEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendsListUnFriendEvent;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendRequestListEvent;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendsRequestsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.PointsLoader;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.UserPostsUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import listeners.IconClickListener;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.parceler.Parcels;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ReportDialogFactory;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

public class FriendActivity extends EventActivity implements InfiniteScrollHelper.OnLoadMoreListener {

    /**
     * Extras read by loadFromIntent. createIntent sets only the user id, so unless a caller adds
     * them, the adapter position reads as 0 and the initial relation as absent.
     */
    public static final String EXTRA_USER_ID = FriendActivity.class.getSimpleName() + "KEY_INTENT_EXTRA_USER_ID";
    public static final String EXTRA_USER_ADAPTER_POSITION = FriendActivity.class.getSimpleName() + "KEY_INTENT_EXTRA_USER_ADAPTER_POSITION";
    public static final String EXTRA_USER_INITIAL_RELATION = FriendActivity.class.getSimpleName() + "KEY_INTENT_EXTRA_USER_INITIAL_RELATION";
    /**
     * Result extras. All four success callbacks write the user id, the adapter position and the
     * wrapped followerWrapper (which may be null). The new relation is present only where a
     * callback builds one.
     */
    public static final String RESULT_EXTRA_USER_ID = FriendActivity.class.getSimpleName() + "KEY_RESULT_INTENT_EXTRA_USER_ID";
    public static final String RESULT_EXTRA_USER_ADAPTER_POSITION = FriendActivity.class.getSimpleName() + "KEY_RESULT_INTENT_EXTRA_USER_ADAPTER_POSITION";
    public static final String RESULT_EXTRA_INITIAL_RELATION_INSTANCE = FriendActivity.class.getSimpleName() + "KEY_RESULT_INTENT_EXTRA_INITIAL_RELATION_INSTANCE";
    public static final String RESULT_EXTRA_NEW_RELATION_INSTANCE = FriendActivity.class.getSimpleName() + "KEY_RESULT_INTENT_EXTRA_NEW_RELATION_INSTANCE";

    TextView aboutText;
    TextView leadersCountText;

    ImageView locationIcon;
    TextView countryCodeText;
    TextView displayNameText;
    TextView cityText;
    private TextView healthScoreText;
    ImageView avatarImage;
    private ImageView coverImage;
    private LinearLayout customLinksLayout;
    private InfiniteScrollHelper pagination;

    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    /**
     * Relation handed in by the caller; assigned only from the intent, so every result reports it
     * as the initial relation even after several actions.
     */
    private FollowerBodyMappingWrapper followerWrapper;
    /**
     * Profile last passed to onUserLoaded. loadFromIntent resets it to null, and
     * RelationSubscriber feeds it back into onUserLoaded, so the feed cannot start until the
     * profile request has delivered it.
     */
    UserProfileResult userProfile;
    /**
     * Current user's id, assigned inside the condition in loadFromIntent only when the stored
     * profile has a non-empty id; otherwise it keeps its previous value.
     */
    String myUserId;
    /**
     * Leader id of the current relation, set by RelationSubscriber or sendRequestCallback;
     * unfriend needs it non-null and cancelRequest passes it along.
     */
    String leaderId;

    private TextView followLabel;
    TextView actionButton;
    LinearLayout contentLayout;
    /**
     * True only after RelationSubscriber sees two accepted relations. It gates both starting the
     * feed in onUserLoaded and adding each page in onLoadMore.
     */
    boolean isFriend;
    /**
     * Handles of the latest profile and relation requests. A reload removes the old one from the
     * CompositeDisposable, which also disposes it, so a late reply from a stale request cannot
     * overwrite the header.
     */
    private Disposable userDisposable;
    private Disposable relationDisposable;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read from the theme in applyTheme, which runs before any profile can arrive, so
     * addCustomLinks tints its icons with it. It stays 0 if applyTheme returns early.
     */
    private int accentColor;

    /**
     * Href of the first link of the current relation. sendRequest and cancelRequest do nothing
     * while it is null.
     */
    String relationLink;
    private FollowManager friendService;
    /**
     * Caller's list position, echoed unchanged in every result.
     */
    private int adapterPosition;

    private String userId;

    /**
     * onCreate runs the component inject call before passing this to FeedAdapter.
     */
    ReportDialogFactory adapterHeader;
    /**
     * Runs after loadFollower (tag 10). It switches the button to the cancel-request state (tag
     * 13), reattaches the listener that onActionClick removed, and posts four refresh events. It
     * keeps the reply's first link so a later cancel can use it, and returns a result holding both
     * the initial relation and a wrapper around the returned body.
     */
    private FollowManager.FollowerCallback followCallback = new FollowManager.FollowerCallback() {
        @Override
        public void onFollowerLoaded(FollowerBody followerBody) {
            actionButton.setText(StringIds.cancel_friend_request);
            actionButton.setTag(13);
            actionButton.setOnClickListener(actionClickListener);
            EventBus.getDefault().post(new UpdateFriendEvent());
            EventBus.getDefault().post(new UpdatePendingFriendRequestListEvent(userId));
            EventBus.getDefault().post(new UpdatePendingFriendsRequestsEvent());
            EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
            // Needs at least one link in the reply. The first href becomes relationLink, which
            // cancelRequest requires.
            relationLink = followerBody.getLinks().get(0).getHref();
            final Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_USER_ID, userId);
            data.putExtra(RESULT_EXTRA_USER_ADAPTER_POSITION, adapterPosition);
            data.putExtra(RESULT_EXTRA_INITIAL_RELATION_INSTANCE, Parcels.wrap(followerWrapper));
            FollowerBodyMappingWrapper updatedFollowerWrapper = new FollowerBodyMappingWrapper(1, followerBody);
            data.putExtra(RESULT_EXTRA_NEW_RELATION_INSTANCE, Parcels.wrap(updatedFollowerWrapper));
            // setResult replaces any earlier result, so after several actions the caller sees only
            // the last one.
            setResult(RESULT_OK, data);
        }

        // Retry action handed to the error view; it runs the same guarded follow again.
        private void retryFollow(View view) {
            follow();
        }

        @Override
        public void onError(Throwable throwable) {
            // The listener is reattached first so the button works again. A blocked user and an
            // HTTP 400 each get their own dialog; every other error goes to showErrorUnlessOffline
            // with retryFollow as its retry action.
            actionButton.setOnClickListener(actionClickListener);
            if (ApiErrors.matchesErrorDescription(throwable, ApiErrors.ErrorType2.USER_BLOCKED)) {
                DialogHelper.getInstance().showMessageWithAction(FriendActivity.this, getString(StringIds.friend_error_title), getString(StringIds.friend_error_user_blocked), null);
            } else if(ApiErrors.hasHttpCode(throwable, 400)){
                DialogHelper.getInstance().showMessageWithAction(FriendActivity.this, getString(StringIds.friend_error_title), getString(StringIds.friend_error_bad_request), null);
            } else {
                ApiErrors.showErrorUnlessOffline(throwable, contentLayout, this::retryFollow);
            }
        }
    };

    private View.OnClickListener actionClickListener = this::onActionClick;

    /**
     * Runs after acceptFollow (tag 11). When the reply is non-null, it takes the first link and
     * the follower's id from it, then switches the button to unfriend (tag 12) and reports the
     * change to other screens and to the caller.
     */
    private FollowManager.AcceptCallback sendRequestCallback = new FollowManager.AcceptCallback() {
        @Override
        public void onAccepted(@Nullable RelationResult relationResult) {
            if(relationResult != null){
                if(SafeValues.isNotEmpty(relationResult.getLinks()) && relationResult.getLinks().get(0) != null){
                    relationLink = relationResult.getLinks().get(0).getHref();
                }
                if(relationResult.getFollower() != null){
                    leaderId = relationResult.getFollower().getId();
                }
            }
            actionButton.setText(StringIds.unfriend);
            actionButton.setTag(12);
            actionButton.setOnClickListener(actionClickListener);
            EventBus.getDefault().post(new UpdateFriendEvent());
            EventBus.getDefault().post(new UpdatePendingFriendRequestListEvent(userId));
            EventBus.getDefault().post(new UpdatePendingFriendsRequestsEvent());
            EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
            final Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_USER_ID, userId);
            data.putExtra(RESULT_EXTRA_USER_ADAPTER_POSITION, adapterPosition);
            data.putExtra(RESULT_EXTRA_INITIAL_RELATION_INSTANCE, Parcels.wrap(followerWrapper));
            // The new relation is added only when the caller passed an initial relation with a
            // status. Otherwise the result carries just the initial one.
            if(followerWrapper != null && followerWrapper.getInnerObject()!= null && followerWrapper.getInnerObject().getStatus() != null) {
                // A copy takes the new status: Parcels.wrap a few lines up keeps the object itself
                // and writes it out only when the result is delivered, so the initial relation
                // keeps the old status.
                FollowerBody updatedInnerObject = Preferences.getGson().fromJson(Preferences.getGson().toJson(followerWrapper.getInnerObject()), FollowerBody.class);
                if(relationResult != null){
                    updatedInnerObject.setStatus(relationResult.getStatus());
                }
                FollowerBodyMappingWrapper updatedFollowerWrapper = new FollowerBodyMappingWrapper(1, updatedInnerObject);
                data.putExtra(RESULT_EXTRA_NEW_RELATION_INSTANCE, Parcels.wrap(updatedFollowerWrapper));
            }
            setResult(RESULT_OK, data);
        }

        private void retrySendRequest(View view) {
            sendRequest();
        }

        @Override
        public void onError(Throwable throwable) {
            actionButton.setOnClickListener(actionClickListener);
            ApiErrors.showErrorUnlessOffline(throwable, contentLayout, this::retrySendRequest);
        }
    };
    /**
     * Runs after removeFollower, once the cancel dialog is confirmed. The button goes back to add
     * friend (tag 10), while relationLink and leaderId keep their old values. The result has no
     * new-relation extra.
     */
    private FollowManager.RemoveCallback cancelRequestCallback = new FollowManager.RemoveCallback() {
        @Override
        public void onSuccess() {
            actionButton.setText(StringIds.add_friend);
            actionButton.setTag(10);
            actionButton.setOnClickListener(actionClickListener);
            EventBus.getDefault().post(new UpdateFriendEvent());
            EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
            EventBus.getDefault().post(new UpdatePendingFriendRequestListEvent(userId));
            EventBus.getDefault().post(new UpdatePendingFriendsRequestsEvent());
            final Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_USER_ID, userId);
            data.putExtra(RESULT_EXTRA_USER_ADAPTER_POSITION, adapterPosition);
            data.putExtra(RESULT_EXTRA_INITIAL_RELATION_INSTANCE, Parcels.wrap(followerWrapper));
            setResult(RESULT_OK, data);
        }

        private void retryCancel(View view) {
            cancelRequest();
        }

        @Override
        public void onError(Throwable throwable) {
            actionButton.setOnClickListener(actionClickListener);
            ApiErrors.showErrorUnlessOffline(throwable, contentLayout, this::retryCancel);
        }
    };
    /**
     * Runs after cancelFollow, once the unfriend dialog is confirmed. The button goes back to add
     * friend, the friends list is told which leaderId was removed, and the new relation is put in
     * as a wrapped null rather than left out.
     */
    private FollowManager.CancelCallback unfriendCallback = new FollowManager.CancelCallback() {
        @Override
        public void onSuccess() {
            actionButton.setText(StringIds.add_friend);
            actionButton.setTag(10);
            actionButton.setOnClickListener(actionClickListener);
            EventBus.getDefault().post(new UpdateFriendEvent());
            EventBus.getDefault().post(new UpdateFriendsListUnFriendEvent(leaderId));
            EventBus.getDefault().post(new RefreshSocialNotificationCountersEvent());
            final Intent data = new Intent();
            data.putExtra(RESULT_EXTRA_USER_ID, userId);
            data.putExtra(RESULT_EXTRA_USER_ADAPTER_POSITION, adapterPosition);
            data.putExtra(RESULT_EXTRA_INITIAL_RELATION_INSTANCE, Parcels.wrap(followerWrapper));
            data.putExtra(RESULT_EXTRA_NEW_RELATION_INSTANCE, Parcels.wrap((FollowerBodyMappingWrapper) null));
            setResult(RESULT_OK, data);
        }

        private void retryUnfriend(View view) {
            unfriend();
        }

        @Override
        public void onError(Throwable throwable) {
            actionButton.setOnClickListener(actionClickListener);
            ApiErrors.showErrorUnlessOffline(throwable, contentLayout, this::retryUnfriend);
        }
    };

    /**
     * The four action methods below are also the retry targets of their callbacks' error handlers.
     * Each returns without a request when a value it needs is null.
     */
    private void follow() {
        if (friendService != null && userId != null) {
            friendService.loadFollower(this, userId, followCallback);
        }
    }

    /**
     * Accepts the relation at relationLink, which RelationSubscriber set when the current user is
     * the leader of the only relation.
     */
    private void sendRequest() {
        if (friendService != null && userId != null && relationLink != null) {
            friendService.acceptFollow(this, relationLink, sendRequestCallback);
        }
    }

    /**
     * relationLink comes from followCallback or RelationSubscriber. leaderId is passed along as it
     * is and is not checked.
     */
    private void cancelRequest() {
        if (friendService != null && userId != null && relationLink != null) {
            friendService.removeFollower(this, relationLink, leaderId, cancelRequestCallback);
        }
    }

    /**
     * Needs only leaderId; userId is not checked here.
     */
    private void unfriend() {
        if (friendService != null && leaderId != null) {
            friendService.cancelFollow(this, leaderId, unfriendCallback);
        }
    }

    /**
     * Skipped entirely when setting H05 is on. On error nothing changes, so the default cover set
     * in bindViews stays.
     */
    private void loadHeaderImage(UserProfileResult userProfileResult) {
        if (!AppConfig.isSettingH05()) {
            disposables.add(ApiService.getInstance().getHeaderMedia(userProfileResult, "header")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ResultObserver<MediumListResult>() {

                        @Override
                        public void onNext(MediumListResult mediumListResult) {
                            ImageUtils.loadHeaderImageResource(mediumListResult.getData(), coverImage, DrawableIds.default_cover);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // do nothing
                        }

                        @Override
                        public void onComplete() {
                            // do nothing
                        }
                    }));
        }
    }

    /**
     * Requests at most one score in the window from DateUtils2.daysAgoUtcStart(1) up to
     * getTomorrowDate(). It shows '-' when the list is empty or the request fails.
     */
    private void loadHealthScore(UserProfileResult userProfileResult) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", "1");
        params.put("before", DateUtils2.getTomorrowDate());
        params.put("from", DateUtils2.daysAgoUtcStart(1));
        disposables.add((Disposable) ApiService.getInstance().getHealthScores(userProfileResult, params, false)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<UserHealthScoreResult>() {

                    @Override
                    public void onNext(UserHealthScoreResult userHealthScoreResult) {
                        List<DatumHealthScores> healthScoresList = userHealthScoreResult.getData();
                        // Only the first entry is read and rounded; for example a score of 72.5
                        // shows as 73 and 72.4 as 72.
                        healthScoreText.setText(healthScoresList.size() == 0 ?
                                "-" : String.valueOf(Math.round(healthScoresList.get(0).getScore().floatValue())));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        healthScoreText.setText("-");
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                }));
    }

    /**
     * The listener is removed before acting so a second tap cannot start a duplicate request.
     * Callbacks and dialog dismissals put it back.
     */
    private void onActionClick(View view) {
        if (view.getId() == ViewIds.action_button) {
            actionButton.setOnClickListener(null);
            Integer tag = (Integer) view.getTag();
            if(tag == null) return;
            onActionTag(tag);
        }
    }

    /**
     * Tags are set together with the button text: 10 goes with add_friend, 11 with
     * accept_friend_request, 12 with unfriend and 13 with cancel_friend_request. 12 and 13 ask for
     * confirmation first, while 10 and 11 call at once. Any other tag throws.
     */
    private void onActionTag(int tag) {
        switch (tag) {
            case 10:
                // invite
                follow();
                break;
            case 11:
                // send
                sendRequest();
                break;
            case 12:
                // unfriend
                confirmUnfriend();
                break;
            case 13:
                // cancel
                showCancelDialog();
                break;
            default:
                throw new RuntimeException();
        }
    }

    private void confirmUnfriend() {
        showUnfriendDialog();
    }

    /**
     * Only the user id and tracking state are set. onCreate reads the tracking state back under
     * the same literal key.
     */
    public static void start(Context context, @NonNull String userId, TrackingState trackingState) {
        context.startActivity(createIntent(context, userId, trackingState));
    }

    public static Intent createIntent(Context context, @NonNull String userId, TrackingState trackingState) {
        final Intent intent = new Intent(context, FriendActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra("tracking state", Parcels.wrap(trackingState));
        return intent;
    }

    /**
     * Rereads the extras and resets isFriend and userProfile before starting both loads, so a
     * refresh begins from a clean state. The action button is hidden when the viewed id equals the
     * current user's id.
     */
    private void loadFromIntent() {
        final Bundle extras = getIntent().getExtras();
        final String userId = extras.getString(EXTRA_USER_ID);
        adapterPosition = extras.getInt(EXTRA_USER_ADAPTER_POSITION);
        final Parcelable wrappedFollowerWrapper = extras.getParcelable(EXTRA_USER_INITIAL_RELATION);
        if (wrappedFollowerWrapper != null) {
            this.followerWrapper = Parcels.unwrap(wrappedFollowerWrapper);
        }

        this.userId = userId;
        isFriend = false;
        userProfile = null;
        final DBUserProfile userProfile = LocalDataStore.getCurrentUserProfile();
        if (userProfile != null && !TextUtils.isEmpty(myUserId = userProfile.getFenveriaId())) {
            if (myUserId.equals(userId)) {
                actionButton.setVisibility(View.GONE);
            }
        }

        loadUser(userId);
        loadRelation(myUserId, userId);
    }

    /**
     * Clears the event from EventBus's sticky store, then reloads the profile and relation from
     * the same intent.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        EventBus.getDefault().removeStickyEvent(refreshEvent);
        loadFromIntent();
    }

    /**
     * Called by both loaders, in whichever order they finish, and it always empties the feed.
     * Example: the relation arrives first while userProfile is still null, so the list is only
     * cleared; then the profile arrives with isFriend already true, and the first page is
     * requested with an empty query and the helper's page size.
     */
    final void onUserLoaded(@Nullable UserProfileResult userProfileResult) {
        this.userProfile = userProfileResult;
        refreshAdapter();
        if (isFriend && userProfileResult != null) {
            onLoadMore("", pagination.getPageSize());
        }
    }

    /**
     * Old icons are removed first so a reload does not duplicate them. Nothing is added unless
     * setting U02 is on, and Twitter also needs isTwitterHidden to be false.
     */
    final void addCustomLinks(@NonNull UserProfileResult userProfileResult) {
        customLinksLayout.removeAllViews();
        Custom custom = userProfileResult.getCustom();
        if (custom != null && AppConfig.isSettingU02()) {
            if (!TextUtils.isEmpty(custom.getFacebookUrl())) {
                ViewUtils.addIconItem(StringIds.facebook, custom.getFacebookUrl(), customLinksLayout, IconClickListener.IconClickCallback.FB, accentColor);
            }
            if (!AppConfig.isTwitterHidden() && !TextUtils.isEmpty(custom.getTwitterUrl())) {
                ViewUtils.addIconItem(StringIds.twitter, custom.getTwitterUrl(), customLinksLayout, IconClickListener.IconClickCallback.TWITTER, accentColor);
            }
            if (!TextUtils.isEmpty(custom.getBlogUrl())) {
                ViewUtils.addIconItem(StringIds.blog, custom.getBlogUrl(), customLinksLayout, IconClickListener.IconClickCallback.BLOG, accentColor);
            }
        }
    }

    /**
     * Empties the feed, then lets updateFooter show the no-posts text if the adapter now reports
     * an empty list.
     */
    private void refreshAdapter() {
        adapter.hideLoading();
        adapter.clear();
        updateFooter(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * doOnNext runs loadUserDetails before UserProfileSubscriber.onNext. So the health score,
     * header image and feed start for any non-null profile, including one the subscriber then
     * rejects as invalid.
     */
    final void loadUser(String userId) {
        if (userDisposable != null) {
            disposables.remove(userDisposable);
        }

        userDisposable = ApiService.getInstance()
                .getUserProfile(userId)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::loadUserDetails)
                .subscribeWith(new UserProfileSubscriber(this, getString(StringIds.loading_title), "Loading user data...", userId));
        disposables.add(userDisposable);
    }

    /**
     * throws Exception matches the signature doOnNext accepts in RxJava 2.
     */
    private void loadUserDetails(UserProfileResult userProfileResult) throws Exception {
        if (userProfileResult != null) {
            loadHealthScore(userProfileResult);
            loadHeaderImage(userProfileResult);
            onUserLoaded(userProfileResult);
        }
    }

    /**
     * The same comma-joined pair goes to both the follower and leader filters; for ids u1 and u2,
     * both get 'u1,u2'. With accepted and pending statuses and a limit of 250, RelationSubscriber
     * then reads the one or two matches.
     */
    final void loadRelation(String myUserId, String userId) {
        if (relationDisposable != null) {
            disposables.remove(relationDisposable);
        }

        Map<String, String> params = new HashMap<>();
        StringBuilder ids = new StringBuilder();

        ids.append(myUserId);
        ids.append(",");
        ids.append(userId);
        params.put("limit", Integer.toString(250));
        params.put("statuses", "accepted,pending");
        params.put("followerIds", ids.toString());
        params.put("leaderIds", ids.toString());

        relationDisposable = (Disposable) ApiService.getInstance()
                .getRelations(params)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RelationSubscriber(this, getString(StringIds.loading_title), "", myUserId, userId));
        disposables.add(relationDisposable);
    }

    /**
     * The header must be bound and themed before loadFromIntent, because loadFromIntent and both
     * subscribers write straight into its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        friendService = FollowManager.getInstance();

        setContentView(LayoutIds.activity_friend);
        setupToolbar();

        recyclerView = findViewById(ViewIds.recycler_view);
        adapter = new FeedAdapter(new ArrayList<>(), this, (obj) -> showComments(obj), adapterHeader);

        // The scroll helper calls back into onLoadMore on this activity, and its page size is also
        // used for the first page in onUserLoaded.
        pagination = InfiniteScrollHelper.attachWithOptions(recyclerView, this, adapter.headerCount(), true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated against recyclerView without attaching, so it gets list layout params and is
        // then added by the adapter as its header.
        View headerView = LayoutInflater.from(this).inflate(LayoutIds.friend_header, recyclerView, false);
        bindViews(headerView);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        applyTheme(headerView);

        // A missing tracking state gets a fresh one. Either way the root name is set to this
        // screen's name before the screen-created event is tracked.
        TrackingState trackingState = Parcels.unwrap(getIntent().getParcelableExtra("tracking state"));
        if (trackingState == null) {
            trackingState = TrackingState.ofRootActivityName(getString(StringIds.friend_screen_name));
        } else {
            trackingState.setRootActivityName(getString(StringIds.friend_screen_name));
        }

        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.SOCIAL_FRIENDS_VIEW_USER_SCREEN_CREATED,
                        trackingState);

        loadFromIntent();
    }

    /**
     * objects is the positional array from FeedAdapter's callback: view, entity id, entity type,
     * image id, author id, render flag. A different order or type throws ClassCastException. When
     * no reaction state is found, an empty AnalysisResult is used, and nothing happens if the
     * layout has no comments view.
     */
    private void showComments(Object[] objects) {
        View clickedView = (View) objects[0];
        String entityId = (String) objects[1];
        String entityType = (String) objects[2];
        String imageId = (String) objects[3];
        String authorId = (String) objects[4];
        Boolean render = (Boolean) objects[5];
        CommentsView commentsView = findViewById(ViewIds.comments_view);

        if (commentsView != null) {
            AnalysisResult analysisResult = SafeValues
                    .firstNonNull(TagHelper.lookup(adapter.getLikeStates(), entityId, entityType), new AnalysisResult());
            commentsView.showComments(getSupportFragmentManager(), clickedView, authorId, entityId, entityType, imageId, analysisResult,
                    render);
        }
    }

    /**
     * OK runs cancelRequest. No reattaches the listener that onActionClick removed, then cancels
     * the dialog.
     */
    public void showCancelDialog() {
        DialogHelper.getInstance().showFullConfirmDialog(this, getString(StringIds.cancel_request_title),
                getString(StringIds.cancel_request_message),
                this::onCancelConfirmed,
                this::onCancelDismissed,
                android.R.string.ok,
                android.R.string.no, false);
    }

    private void onCancelConfirmed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        cancelRequest();
    }

    private void onCancelDismissed(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        actionButton.setOnClickListener(actionClickListener);
        dialog.cancel();
    }

    /**
     * Same shape as showCancelDialog, but OK runs unfriend.
     */
    public void showUnfriendDialog() {
        DialogHelper.getInstance().showFullConfirmDialog(this, getString(StringIds.unfriend_title),
                getString(StringIds.unfriend_message),
                this::onUnfriendConfirmed,
                this::onUnfriendDismissed,
                android.R.string.ok,
                android.R.string.no, false);
    }

    private void onUnfriendConfirmed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        unfriend();
    }

    private void onUnfriendDismissed(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        actionButton.setOnClickListener(actionClickListener);
        dialog.cancel();
    }

    /**
     * contentLayout comes from the activity layout and everything else from the header. The
     * own-profile actions are INVISIBLE, so they keep their space. The compound drawables are
     * hidden with alpha 0, and the default cover shows until loadHeaderImage replaces it.
     */
    private void bindViews(View headerView) {
        contentLayout = findViewById(ViewIds.content_layout);
        followLabel = headerView.findViewById(ViewIds.follow_label);
        aboutText = headerView.findViewById(ViewIds.about_text);
        // The follow label and about text are GONE unless setting D04 is on.
        if(!AppConfig.isSettingD04()){
            followLabel.setVisibility(View.GONE);
            aboutText.setVisibility(View.GONE);
        }
        displayNameText = headerView.findViewById(ViewIds.display_name);
        leadersCountText = headerView.findViewById(ViewIds.leaders_count);
        locationIcon = headerView.findViewById(ViewIds.location_icon);
        countryCodeText = headerView.findViewById(ViewIds.country_code);
        cityText = headerView.findViewById(ViewIds.city);
        healthScoreText = headerView.findViewById(ViewIds.health_score);
        avatarImage = headerView.findViewById(ViewIds.avatar);
        coverImage = headerView.findViewById(ViewIds.cover);
        customLinksLayout = headerView.findViewById(ViewIds.custom_links);
        actionButton = headerView.findViewById(ViewIds.action_button);
        actionButton.setOnClickListener(actionClickListener);
        headerView.findViewById(ViewIds.own_profile_action_start).setVisibility(View.INVISIBLE);
        headerView.findViewById(ViewIds.own_profile_action_end).setVisibility(View.INVISIBLE);
        headerView.findViewById(ViewIds.own_profile_action).setVisibility(View.INVISIBLE);

        for (Drawable drawable : displayNameText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setAlpha(0);
            }
        }
        for (Drawable drawable : followLabel.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setAlpha(0);
            }
        }
        if (coverImage != null) {
            ViewUtils.setImageResourceIfSupported(coverImage, DrawableIds.default_cover);
        }
    }

    /**
     * Reads two colors and the gender icon from the FriendStyle attributes of the style found at
     * friend_style. If no style id is found, it returns early and leaves accentColor at 0. A
     * gender icon of -1 hides the image.
     */
    private void applyTheme(View headerView) {
        Context context = headerView.getContext();
        int themeId = BrandingHelper.getAttrResourceId(context, ResourceIds2.friend_style);
        if (themeId <= 0) {
            AppLog.logInfo("Cannot find style");
            return;
        }
        TypedArray typedArray = new ContextWrapper(context).getTheme().obtainStyledAttributes(themeId, StyleableRes2.FriendStyle);
        if (typedArray == null) {
            return;
        }
        final int btnStatsColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.FriendStyle_statsButtonColor, -1));
        accentColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.FriendStyle_accentColor, -1));
        final int attributeResourceId = typedArray.getResourceId(StyleableRes2.FriendStyle_genderIcon, -1);

        // Recycled only after all three values are read; the TypedArray must not be touched
        // afterwards.
        typedArray.recycle();
        ViewUtils.tintCompoundDrawables(displayNameText, accentColor);
        ViewUtils.tintCompoundDrawables(followLabel, accentColor);
        headerView.findViewById(ViewIds.stats_button_start).setBackgroundColor(btnStatsColor);
        headerView.findViewById(ViewIds.stats_button_end).setBackgroundColor(btnStatsColor);
        followLabel.setTextColor(accentColor);
        displayNameText.setTextColor(accentColor);
        ((TextView) headerView.findViewById(ViewIds.stats_label)).setTextColor(accentColor);
        ((TextView) headerView.findViewById(ViewIds.plus_link)).setTextColor(accentColor);
        TextView plusLink = headerView.findViewById(ViewIds.plus_link);
        plusLink.setTextColor(accentColor);
        plusLink.setVisibility(AppConfig.isSettingU02() ? View.VISIBLE : View.INVISIBLE);
        leadersCountText.setTextColor(accentColor);
        aboutText.setTextColor(accentColor);
        headerView.findViewById(ViewIds.accent_divider).setBackgroundColor(accentColor);

        ImageView genderImage = headerView.findViewById(ViewIds.gender_image);

        if (attributeResourceId == -1) {
            genderImage.setVisibility(View.GONE);
        } else {
            genderImage.setImageResource(attributeResourceId);
        }
    }

    /**
     * Back first closes a visible comments view, and only when none is showing does the screen
     * close. The toolbar's up arrow also comes here.
     */
    @Override
    public void onBackPressed() {
        View commentsViewGroup = findViewById(ViewIds.comments_view);
        if (commentsViewGroup != null && commentsViewGroup.getVisibility() == View.VISIBLE) {
            commentsViewGroup.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringIds.friend_toolbar_title));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_arrow_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration lasts only from onResume to onPause, so events posted while paused are not
        // delivered to this screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * clear() disposes every running request but keeps the container usable for later loads. The
     * loading row and pagination flag are reset here because the disposed feed request will never
     * reach onComplete or onError.
     */
    @Override
    protected void onStop() {
        super.onStop();
        disposables.clear();
        adapter.hideLoading();
        pagination.resetLoading();
    }

    /**
     * query is the next-page path, empty for the first page. Posts are loaded, then points;
     * invalid posts are dropped, then challenges, comments and profiles are added, plus comment
     * counts under setting L04. A page is added only while isFriend holds; otherwise the list is
     * cleared. The next link's path becomes the query for the following page.
     */
    @Override
    public void onLoadMore(String query, int pageSize) {
        adapter.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(pageSize));
        params.put("before", DateUtils2.getTomorrowIso());

        Observable<UserPostsUtils.PostsState> obs = ApiService.getInstance()
                .getUserPosts(userProfile, this, query, params)
                .flatMap(PointsLoader::loadPostPoints)
                .map(UserPostsUtils::filterValidPosts)
                .flatMap(UserPostsUtils::loadPostsWithChallenges)
                .flatMap(UserPostsUtils::loadComments)
                .flatMap(UserPostsUtils::loadProfiles);
        if (AppConfig.isSettingL04()) {
            obs = obs.flatMap(CommentRequests::attachCommentCountsToPosts);
        }
        disposables.add((Disposable) obs.compose(RxSchedulers.<UserPostsUtils.PostsState>applySchedulers())
                .subscribeWith(new ResultObserver<UserPostsUtils.PostsState>() {
                    @Override
                    public void onNext(UserPostsUtils.PostsState postsState) {
                        if (isFriend) {
                            TagHelper.applyProfiles(FriendActivity.this, postsState.getProfiles(), postsState.getEntries().values());
                            adapter.addChallenges(postsState.getChallenges().getData());
                            adapter.addItems(postsState.getPosts().getData());
                            adapter.addProfiles(postsState.getProfiles().getData());
                            adapter.addLikeStates(postsState.getEntries());
                            if (AppConfig.isSettingL04()) {
                                adapter.addComments(postsState.getComments());
                            }
                            adapter.notifyDataSetChanged();
                            adapter.hideLoading();
                            pagination.setQuery(LinkParser.findPath(postsState.getPosts().getLinks(), "next", false));
                        } else {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error and on completion the footer text, loading row and pagination
                        // flag are reset, so scrolling can request again.
                        updateFooter(userProfile);
                        adapter.hideLoading();
                        ApiErrors.showErrorUnlessOffline(throwable, recyclerView, null);
                        pagination.resetLoading();
                    }

                    @Override
                    public void onComplete() {
                        updateFooter(userProfile);
                        adapter.hideLoading();
                        pagination.resetLoading();
                    }
                }));
    }

    /**
     * On success it invalidates cached tags, reloads the reaction state for the tagged entity,
     * renders it into the comments view, and refreshes the list in doFinally whether or not that
     * fails. On failure it shows the error and only redraws. The sticky copy is removed in both
     * cases.
     */
    public void onEventMainThread(TagUploadedEvent tagUploadEvent) {
        final DbTag entityTag = tagUploadEvent.getDbTag();
        final Throwable uploadError = tagUploadEvent.getError();
        if (uploadError == null) {
            QueryCache.instance.invalidate(FetchRequest.GET_TAGS);
            disposables.add(TagHelper.observeReaction(this, entityTag.getEntityId(), entityTag.getEntityKind())
                    .compose(RxSchedulers.applySchedulers())
                    .doFinally(this::refreshList)
                    .subscribe(this::renderComments, AppLog::logException));
        } else {
            ApiErrors.showErrorUnlessOffline(uploadError, recyclerView, null);
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().removeStickyEvent(tagUploadEvent);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void renderComments(AnalysisResult analysisResult) {
        UserPostsUtils.updateCommentsView(findViewById(ViewIds.comments_view), adapter, analysisResult);
    }

    /**
     * A blank message when the feed has items, the no-posts text when it is empty.
     */
    public void updateFooter(UserProfileResult user) {
        if (!adapter.isListEmpty()) {
            adapter.showMessageText("");
        } else {
            adapter.showMessageText(getString(StringIds.friend_no_posts));
        }
    }

    /**
     * Base for the two loaders. It shows a ProgressDialog in onStart and dismisses it at most once
     * in onComplete. onError routes to onComplete so the dialog also closes on failure; subclasses
     * call super.onError before showing their own error.
     */
    class ProgressSubscriber<T> extends ResultObserver<T> {
        private ProgressDialog progressDialog;
        private String message;
        private String title;

        public ProgressSubscriber(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public void onStart() {
            progressDialog = ProgressDialog.show(FriendActivity.this, title, message);
        }

        @Override
        public void onError(@SuppressWarnings("unused") Throwable error) {
            onComplete();
        }

        @Override
        public void onComplete() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
