/*
 * Lists the pending follower requests shown on the friend request screen. onCreateView asks
 * FollowManager for pending followers, and managerCallback collects each follower's user id and
 * first link into two parallel lists. loadProfiles then fetches the matching profiles, and onNext
 * drops ids without a profile or with an invalid one before giving the profiles and links to the
 * adapter. userIds, profileLinks and the adapter rows must stay index-aligned, because removals
 * everywhere go by shared index, including the EventBus handler that drops one answered request.
 * Refresh clears both lists and repeats the fetch.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.ScreenEventType;

import app.adapters.FriendRequestAdapter;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendRequestListEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.links.NetworkClients;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PendingFriendRequestsFragment extends BaseFragment {

    /**
     * Holds the in-flight profile request; onDestroyView clears it so no late result reaches a
     * destroyed view.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private FriendRequestAdapter friendsAdapter;
    private Disposable pendingRequest;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private FollowManager friendRequestManager;
    private List<FollowerBody> followers = new ArrayList<>();
    /**
     * Parallel to profileLinks: index i in both lists belongs to the same follower.
     */
    private List<String> userIds = new ArrayList<>();
    private List<String> profileLinks = new ArrayList<>();
    private TextView countText;
    private FollowManager.FollowerListCallback managerCallback = new FollowManager.FollowerListCallback() {
        @Override
        public void onError(Throwable t) {
            // The spinner is hidden even on failure, and the toast is skipped when the fragment is
            // no longer attached.
            showList();
            if (getContext() != null) {
                ToastUtils.makeToast(getContext(), getContext().getString(StringIds.followersLoadError));
            }
        }

        @Override
        public void onFollowersLoaded(FollowerResult result) {

            followers.clear();
            if (result != null && SafeValues.isNotEmpty(result.getData())) {
                followers.addAll(result.getData());

            }
            // When the result is null or has no data, the count shows zero and no profile request
            // is made.
            if (SafeValues.isCollectionEmpty(followers)) {

                countText.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.pendingRequestsCountFormat, Integer.valueOf(0)));
                showList();
            } else {

                // Appends without clearing, so callers must empty userIds and profileLinks before
                // each fetch, as onRefresh and onCreateView do.
                for (FollowerBody follower : followers) {
                    userIds.add(follower.getSubject().getId());
                    // Only the first link is used, so every follower needs at least one link or
                    // this throws.
                    profileLinks.add(follower.getLinks().get(0).getHref());
                }

                loadProfiles();
            }

        }
    };
    private OnCountChangeListener listCallback = new OnCountChangeListener() {
        @Override
        public void onRefresh() {

            // The null check covers refresh calls made before onCreateView has set the manager.
            if(friendRequestManager != null){
                showLoading();

                userIds.clear();
                profileLinks.clear();
                friendRequestManager.fetchPendingFollowers(managerCallback);
            }

        }

        @Override
        public void onCountChanged(int count) {
            countText.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.pendingRequestsCountFormat, Integer.valueOf(count)));
        }
    };
    private OnFriendActionListener actionCallback = new OnFriendActionListener() {
        @Override
        public void onInviteFriends() {
            DialogHelper.getInstance().dismissProgress();
        }

        // Shows the progress dialog only if it is not already up, and onInviteFriends dismisses
        // it.
        @Override
        public void onAddFriends() {
            DialogHelper.getInstance().showProgressIfNotShowing(getContext());
        }
    };

    /**
     * Drops user ids that got no profile and keeps the two lists aligned; for example, ids [a, b,
     * c] with profiles [a, c] gives missingList [1], which leaves ids [a, c] and their links.
     */
    private void removeMissingProfiles(List<UserProfileResult> profiles) {

        List<String> profileIds = new ArrayList<>();

        for (UserProfileResult profileResult : profiles) {
            profileIds.add(profileResult.getId());
        }

        List<Integer> missingList = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {

            if (!profileIds.contains(userIds.get(i))) {
                missingList.add(i);
            }

        }

        //go backwards so indices stay valid
        for (int i = missingList.size() - 1; i >= 0; i--) {
            // intValue forces remove(int index); passing the Integer would call remove(Object) and
            // search for that value instead.
            userIds.remove(missingList.get(i).intValue());
            profileLinks.remove(missingList.get(i).intValue());

        }
    }

    /**
     * Relies on profilesResult being in userIds order, so that index i names the same user in all
     * three lists.
     */
    private void removeInvalidProfiles(List<UserProfileResult> profilesResult, List<String> links) {
        List<Integer> invalidList = new ArrayList<>();

        for (int i = 0; i < profilesResult.size(); i++) {

            if (!profilesResult.get(i).getValid()) {
                invalidList.add(i);
            }

        }

        //go backwards so indices stay valid
        for (int i = invalidList.size() - 1; i >= 0; i--) {

            profilesResult.remove(invalidList.get(i).intValue());
            links.remove(invalidList.get(i).intValue());
            userIds.remove(invalidList.get(i).intValue());

        }

    }

    /**
     * Output follows the order of userIds, not the response; ids [x, y] with response [y, x] give
     * [x, y], and an id matching two entries adds both.
     */
    private List<UserProfileResult> filterProfilesById(List<String> userIds, List<UserProfileResult> userProfileResults) {

        List<UserProfileResult> profiles = new ArrayList<>(userIds.size());

        //filter profiles by user
        for (String id : userIds) {
            for (int i = 0; i < userProfileResults.size(); i++) {
                if (userProfileResults.get(i).getId().equals(id)) {
                    profiles.add(userProfileResults.get(i));
                }
            }
        }

        return profiles;
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadProfiles() {

        // replace any earlier profile request
        if (pendingRequest != null) {
            // Removing from a CompositeDisposable also disposes the entry, so an older in-flight
            // request cannot deliver after a newer one.
            subscriptions.remove(pendingRequest);
        }

        // Runs the call on the io scheduler and delivers on the main thread, because the callbacks
        // update views.
        pendingRequest = ApiService.getInstance().getUserProfiles(userIds, new HashMap<>())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfilesResult>() {


                    // Retries with the current userIds, which still hold the ids collected before
                    // the failure.
                    private void retry(View v) {
                        showLoading();
                        loadProfiles();
                    }

                    @Override
                    public void onNext(UserProfilesResult userProfilesResult) {

                        showList();

                        List<UserProfileResult> profilesResult = userProfilesResult.getData();

                        // Order matters: filtering aligns profiles to userIds, then both removals
                        // depend on that alignment.
                        List<UserProfileResult> profiles = filterProfilesById(userIds, profilesResult);

                        removeMissingProfiles(profiles);
                        removeInvalidProfiles(profiles, profileLinks);

                        friendsAdapter.setFriends(profiles, profileLinks);

                        friendsAdapter.notifyDataSetChanged();

                        // The count shows the profiles left after missing and invalid ones are
                        // removed.
                        countText.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.pendingRequestsCountFormat, Integer.valueOf(profiles.size())));

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null view means the view is gone, so no error UI is shown.
                        View v = getView();
                        if (v != null) {
                            showList();
                            // The retry action passed to the error view shows the spinner again
                            // and repeats the request.
                            ApiErrors.showErrorUnlessOffline(e, v, (View view) -> this.retry(view));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Registering it lets onDestroyView cancel the request with the view.
        subscriptions.add(pendingRequest);

    }

    public static PendingFriendRequestsFragment newInstance() {
        return new PendingFriendRequestsFragment();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentPendingFriendRequests;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.SOCIAL_FRIENDS_PENDING_REQUEST_SCREEN_CREATED, TrackingState.ofRootActivityName(getString(StringIds.trackingRootActivityName)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        countText = (TextView) v.findViewById(ViewIds.pendingRequestsCount);
        recyclerView = (RecyclerView) v.findViewById(ViewIds.pendingRequestsList);
        progressBar = (ProgressBar) v.findViewById(ViewIds.pendingRequestsProgress);

        setHasOptionsMenu(false);


        friendRequestManager = FollowManager.getInstance();
        // The fragment's fields outlive its view, so the lists are emptied before fetching or a
        // recreated view would append duplicate ids.
        userIds.clear();
        profileLinks.clear();
        friendRequestManager.fetchPendingFollowers(managerCallback);
        showLoading();

        friendsAdapter = new FriendRequestAdapter(this, listCallback, actionCallback);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setStackFromEnd(true);
        // With reverseLayout, adapter position 0 is drawn at the bottom and later rows above it.
        llm.setReverseLayout(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(friendsAdapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        // clear disposes the entries but keeps the container usable, so a recreated view can add
        // new requests to it.
        subscriptions.clear();
        friendsAdapter.release();
        super.onDestroyView();
    }

    /**
     * Called by EventBus on the main thread. It removes the row for a request that was handled
     * elsewhere, dropping the same index from both lists and the adapter.
     */
    public void onEventMainThread(UpdatePendingFriendRequestListEvent event) {
        // Removing the sticky event stops it from being handed out again.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);

        if (event.getUserID() != null) {

            int removeIndex = -1;
            for (int i = 0; i < userIds.size(); i++) {

                if (event.getUserID().equals(userIds.get(i))) {
                    // No break, so if an id appears twice the last match is removed.
                    removeIndex = i;
                }

            }

            if (removeIndex != -1) {

                userIds.remove(removeIndex);
                profileLinks.remove(removeIndex);
                friendsAdapter.removeAt(removeIndex);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws when a registered subscriber registers again, hence the check.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart, so events are only received while the fragment is started.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(StringIds.pendingRequestsTitle);
    }

    /**
     * Implemented by listCallback and handed to the adapter, which reports refresh requests and
     * count changes.
     */
    public interface OnCountChangeListener {
        void onRefresh();

        void onCountChanged(int changed);
    }


    public interface OnFriendActionListener {
        void onInviteFriends();

        void onAddFriends();
    }

}
