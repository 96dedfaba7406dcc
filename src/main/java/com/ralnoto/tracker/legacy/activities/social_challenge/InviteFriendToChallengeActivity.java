/*
 * Shows a challenge's invite screen, where the current user's accepted followers are listed and
 * invites can be sent to one row, to all listed profiles, or to the followers of the challenge's
 * sharing groups. Loading runs as a chain of network calls, each started from the previous one's
 * end: group followers and permission, then challenge participants, then accepted followers, then
 * their profiles, then invite tags, and only then are the rows filled. The id sets built on the
 * way (followers, participants, pending invites) feed isSelectable, which decides both the row
 * states in FriendsAdapter and who an invite-all reaches. sendInvites marks ids as pending right
 * away, and an InviteFriendsCompleteEvent for the same challenge clears them later. Each onStart
 * builds a new adapter and restarts the chain; onStop cancels all subscriptions and leaves the
 * event bus.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.analytics.events.ScreenEventType;
import com.ralnoto.tracker.legacy.activities.BaseActivity;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.challenge.ChallengeService;
import app.databinding.TextRowBinding;
import de.greenrobot.event.EventBus;
import ui.binding.HeaderViewHolder;
import locale.LocaleProvider;
import app.markdown.MarkdownRenderer;
import app.markdown.MarkdownType;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import schedulers.AndroidSchedulers;
import app.sync2.CircleInviteSync;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.Permission;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.TagResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.events.InviteFriendsCompleteEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.TagsService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcels;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;

public class InviteFriendToChallengeActivity extends BaseActivity {

    /**
     * Replaced with a new instance on every onStart, so any state kept in the adapter does not
     * survive a stop and start.
     */
    private FriendsAdapter adapter;

    /**
     * Holds every running request; onStop clears it, which disposes them but leaves the container
     * usable for the next onStart.
     */
    private CompositeDisposable disposables;

    /**
     * Starts empty and is replaced by the profile response in onProfilesLoaded, where it can
     * become null when the response has no data.
     */
    private List<UserProfileResult> profiles = new ArrayList<>();

    /**
     * Parent that the content layout is inflated into; it also anchors the error messages shown
     * with a retry action.
     */
    private ViewGroup container;

    /**
     * Set when an invite-all is started; the header binding uses it to keep the header in its
     * in-progress state until invitedIds is empty again.
     */
    private boolean pendingInvite;

    /**
     * Unwrapped from the launch intent; its id keys the sent invites, the cached invites, the tag
     * lookup and the completion events.
     */
    private SocialChallenge challenge;

    /**
     * Tinted check mark drawable built once and given to every row holder for its invited icon.
     */
    private Drawable placeholder;

    /**
     * Ids whose invite was sent from this screen but whose completion event has not arrived yet.
     */
    private Set<String> invitedIds = new HashSet<>();

    /**
     * Ids of users who already take part in the challenge, filled by loadParticipants; never
     * invitable.
     */
    private Set<String> participantIds = new HashSet<>();

    /**
     * Kept so a newer profile request can remove, and so dispose, the older one from disposables
     * before starting.
     */
    private Disposable profilesDisposable;

    private Disposable followersDisposable;

    /**
     * True when the challenge has group sharing; each id must then also be in followerIds to be
     * selectable.
     */
    private boolean canInviteFollowers;

    /**
     * Result of the group permission check, written by applyFollowPermission; starts false and
     * stays so when no user id is stored.
     */
    private boolean allFollowersPermitted;

    /**
     * Subject ids of followers of the challenge's sharing groups. Like participantIds, it is never
     * cleared, so ids from an earlier start stay in it.
     */
    private Set<String> followerIds = new HashSet<>();

    private Disposable tagsDisposable;

    @Override
    protected int getTitleResId() {
        return StringIds.inviteFriends;
    }

    /**
     * Only prepares the view and the challenge; loading starts in onStart, once the adapter
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Uses the same extra key that start writes; without an intent the challenge stays
            // null.
            challenge = Parcels.unwrap(intent.getParcelableExtra("CHALLENGE_BUNDLE_KEY"));
        }

        int color = BrandingHelper.resolveAttrResId(this, ResourceIds2.iconTint);
        placeholder = ViewUtils.getTintedDrawable(this, DrawableIds.invitedCheck, color);
        container = (ViewGroup) findViewById(ViewIds.container);

        // Attached straight into the container, so the list's id can be found right after this
        // call.
        getLayoutInflater().inflate(LayoutIds.inviteFriendsContent, container, true);

        RecyclerView list = (RecyclerView) findViewById(ViewIds.friendsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        disposables = new CompositeDisposable();
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.INVITE_FRIEND_TO_CHALLENGE_SCREEN_CREATED, TrackingState.of(getClass(), getClass()));
    }

    /**
     * Launches this screen for one challenge, wrapping it with Parceler under the key that
     * onCreate reads back.
     */
    public static void start(Context context, @NonNull SocialChallenge challenge) {
        Intent intent = new Intent(context, InviteFriendToChallengeActivity.class);
        Parcelable parcel = Parcels.wrap(challenge);
        intent.putExtra("CHALLENGE_BUNDLE_KEY", parcel);
        context.startActivity(intent);
    }

    /**
     * Each start shows the loading row on a new adapter and reruns the whole loading chain from
     * loadFollowerIds.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Guards against a second registration, which the event bus would reject, when this start
        // follows a start that was not paired with a stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adapter = new FriendsAdapter();
        RecyclerView list = (RecyclerView) findViewById(ViewIds.friendsList);
        list.setAdapter(adapter);
        adapter.showLoading();

        loadFollowerIds();
    }

    /**
     * Stops every request in flight, so no callback can reach the adapter after the screen is
     * hidden.
     */
    @Override
    protected void onStop() {

        super.onStop();
        disposables.clear();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the result of a CircleInviteSync run on the main thread and handles only events
     * whose challenge id matches this screen's challenge.
     */
    public void onEventMainThread(InviteFriendsCompleteEvent event) {
        if (challenge.getId().equals(event.getChallengeId())) {
            List<String> userIds = event.getUserIds();
            // The ids leave the pending set whether or not the invite worked; after this, whether
            // a row shows the check mark depends only on isCachedInvite.
            invitedIds.removeAll(userIds);
            // On failure the error message offers a retry that sends the same ids again.
            if (event.getE() != null) {
                ApiErrors.showErrorUnlessOffline(event.getE(), container, view -> InviteFriendToChallengeActivity.this.retryInvite(userIds, view));
            }
            // Rebinding lets the header notice that invitedIds may now be empty and leave its
            // in-progress state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resends the ids of a failed invite; the view argument exists only to fit the retry callback.
     */
    private void retryInvite(List<String> userIds, View view) {
        sendInvites(userIds);
    }

    /**
     * Discards each emission of the invite sync, since its outcome arrives through
     * InviteFriendsCompleteEvent.
     */
    private static void ignoreResult(Unit result) throws Exception { }

    /**
     * The empty view is shown only when profiles is null; an empty but non-null list keeps it
     * hidden.
     */
    private void updateInviteVisibility(View view) throws Exception {
        view.setVisibility(profiles == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Fourth step of loading: reads the user's accepted followers and hands their ids to
     * loadProfiles.
     */
    private void loadAcceptedFollowers() {
        // Removing from the composite also disposes the request, so a retry never leaves two
        // follower loads running.
        if (followersDisposable != null) {
            disposables.remove(followersDisposable);
        }

        // Only accepted follow relations, at most 250 per request.
        Map<String, String> filters = new HashMap<>();
        filters.put("statuses", "accepted");
        filters.put("limit", String.valueOf(250));
        
        // Collect all the followers
        final List<String> followers = new ArrayList<>();

        // The followers list is shared by every emission of this subscription, so the ids from
        // each response add up.
        followersDisposable = (Disposable) ApiService.getInstance().getFollowers(filters)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<FollowerResult>() {
                    @Override
                    public void onNext(FollowerResult followerResult) {
                        // An empty page returns without hiding the loading row; onComplete does
                        // that when nothing was gathered at all.
                        if (followerResult == null || !SafeValues.isNotEmpty(followerResult.getData())) {
                            return;
                        }

                        // Each call to loadProfiles passes the whole list gathered so far, and a
                        // later call disposes the earlier profile request.
                        FollowManager.collectUserIds(followerResult.getData(), followers);
                        
                        final List<String> userIds = followers;
                        if (SafeValues.isNotEmpty(userIds)) {
                            InviteFriendToChallengeActivity.this.loadProfiles(userIds);
                        }
                         else {
                            InviteFriendToChallengeActivity.this.adapter.hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                        // Runs after every page; only when no follower id was gathered does it
                        // show an empty list and end the loading state.
                        if (SafeValues.isCollectionEmpty(followers)) {
                            List<UserProfileResult> results = new ArrayList<>();
                            adapter.setItems(results);
                            adapter.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure ends the loading state and, if the container is still there,
                        // offers a retry that reloads the followers.
                        AppLog.logException(throwable);
                        InviteFriendToChallengeActivity.this.adapter.hideLoading();
                        View container = InviteFriendToChallengeActivity.this.findViewById(ViewIds.container);
                        if (container != null) {
                            ApiErrors.showErrorUnlessOffline(throwable, container, view -> retry(view));
                        }
                    }

                    // Shows the loading row again before restarting, since onError has hidden it.
                    private void retry(View view) {
                        adapter.showLoading();
                        loadAcceptedFollowers();
                    }
                });
        disposables.add(followersDisposable);
    }

    /**
     * First step of loading: when the challenge has group sharing, gathers the followers of all
     * its sharing groups into followerIds and sets allFollowersPermitted on the way.
     */
    private void loadFollowerIds() {
        Observable<List<FollowerBody>> observable;

        // Recomputed on every start, so the selection rules follow the current challenge settings.
        canInviteFollowers = ChallengeUtils.hasGroupSharing(challenge);

        // Groups are fetched, their permissions checked, each group's followers fetched, the
        // results merged and flattened into single follower bodies, then collected into one list.
        if (canInviteFollowers) {
            observable = ChallengeService.getInstance()
                    .fetchSharingGroups(challenge)
                    .flatMap(this::checkPermissionsThenFetch)
                    .flatMap(InviteFriendToChallengeActivity::fetchGroupFollowers)
                    .flatMap(InviteFriendToChallengeActivity::flattenFollowers)
                    .toList()
                    .toObservable();

        } else {
            // Without group sharing the empty source completes at once, so onComplete goes
            // straight to loadParticipants.
            observable = Observable.empty();
        }

        // toList emits once, so onNext runs at most one time, with every follower of every group.
        Disposable disposable = (Disposable) observable.compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<List<FollowerBody>>() {
                    @Override
                    public void onNext(List<FollowerBody> followerBodies) {

                        // Followers without a subject or subject id are skipped, so followerIds
                        // holds only real ids.
                        if (followerBodies == null || SafeValues.isCollectionEmpty(followerBodies)) {
                            return;
                        }

                        for (FollowerBody follower : followerBodies) {
                            Subject subject = follower.getSubject();
                            if (subject != null) {
                                String id = subject.getId();
                                if (id != null) {
                                    followerIds.add(id);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Participants load next whether the follower step succeeded or not.
                        InviteFriendToChallengeActivity.this.loadParticipants();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.logException(throwable);
                        // A failure only logs and carries on; followerIds then keeps whatever it
                        // held, and while canInviteFollowers is true an id missing from it is
                        // never selectable.
                        InviteFriendToChallengeActivity.this.loadParticipants();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Second step of loading: fills participantIds from the challenge's participant list and then
     * starts loadAcceptedFollowers.
     */
    private void loadParticipants() {
        disposables.add(ChallengeService.getInstance()
                .fetchParticipantsOfChallenge(challenge, new HashMap<>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<ChallengeParticipantResult>() {

                    @Override
                    public void onNext(ChallengeParticipantResult challengeParticipantResult) {

                        // Participants without a subject are skipped; a subject's id is added as
                        // it is.
                        List<ChallengeParticipant> participants = challengeParticipantResult.getData();

                        if (SafeValues.isCollectionEmpty(participants)) {
                            return;
                        }

                        for (ChallengeParticipant participant : participants) {

                            Subject subject = participant.getSubject();

                            if (subject == null) {
                                continue;
                            }

                            participantIds.add(subject.getId());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The follower list is requested only after all participant ids are known,
                        // so rows are not shown as invitable before their participant status is
                        // checked.
                        InviteFriendToChallengeActivity.this.loadAcceptedFollowers();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.logException(throwable);
                        // A failure here ends the chain; the retry reloads the participants, and
                        // on success the chain goes on from this step.
                        InviteFriendToChallengeActivity.this.adapter.hideLoading();
                        ApiErrors.showErrorUnlessOffline(throwable, InviteFriendToChallengeActivity.this.container,
                                view -> retry(view));
                    }

                    private void retry(View view) {
                        InviteFriendToChallengeActivity.this.loadParticipants();
                    }
                })
        );
    }

    /**
     * Requests the followers of each group in one call through its decoded followers link and
     * merges the responses, so pages from different groups may arrive in any order. With no groups
     * the merge completes at once without emitting.
     */
    private static ObservableSource<FollowerResult> fetchGroupFollowers(GroupsResult result) throws Exception {
        List<Observable<FollowerResult>> requests = new ArrayList<>();
        List<Group> groups = SafeValues.emptyListIfNull(result.getData());

        for (Group group : groups) {
            String url = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#followers");
            Observable<FollowerResult> observable = ApiService.getInstance().getFollowersByUrl(url, new HashMap<>());
            requests.add(observable);
        }
        return Observable.merge(requests);
    }

    /**
     * Turns one followers page into single follower bodies; a page with null data adds nothing.
     */
    private static ObservableSource<FollowerBody> flattenFollowers(FollowerResult result) throws Exception {
        if (result.getData() != null) {
            return Observable.fromIterable(result.getData());
        } else {
            return Observable.empty();
        }
    }

    /**
     * Runs the permission check only when a current user id is stored; otherwise the groups pass
     * through and allFollowersPermitted keeps its earlier value.
     */
    private ObservableSource<GroupsResult> checkPermissionsThenFetch(GroupsResult result) throws Exception {
        String userId = LocalDataStore.getCurrentUserId();

        if (userId != null) {
            return checkAllPermissions(result, userId)
                    .flatMap(permitted -> applyFollowPermission(result, permitted));
        }

        return Observable.just(result);
    }

    /**
     * Writes the permission result into allFollowersPermitted as a side effect and passes the
     * groups on unchanged to the follower fetch.
     */
    private ObservableSource<GroupsResult> applyFollowPermission(GroupsResult result, Boolean permitted) throws Exception {
        allFollowersPermitted = permitted;
        return Observable.just(result);
    }

    /**
     * Asks ChallengeUtils whether the given permission applies to this user.
     */
    private static boolean hasPermission(String userId, Permission permission) throws Exception {
        return ChallengeUtils.isPermissionForUser(userId, permission);
    }

    /**
     * Fetches the user's permission for each group and emits a single true only if every emitted
     * permission passes hasPermission. Because all emits true for an empty source, zero groups
     * yield true; one failing group out of three yields false.
     */
    private Observable<Boolean> checkAllPermissions(GroupsResult result, String userId) {
        List<Observable<Permission>> permissions = new ArrayList<>();
        List<Group> groups = SafeValues.emptyListIfNull(result.getData());

        for (Group group : groups) {
            permissions.add(ChallengeService.getInstance().fetchGroupPermissionForSubject(userId, group));
        }

        return Observable.merge(permissions)
                .all(permission -> hasPermission(userId, permission))
                .toObservable();
    }

    /**
     * Used by the header to enable invite-all: requires group sharing, the group permission, and
     * at least one follower id that isSelectable still accepts.
     */
    private boolean canInviteAllFollowers() {

        if (!canInviteFollowers || !allFollowersPermitted) {
            return false;
        }

        for (String id : followerIds) {
            if (isSelectable(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one listed profile can still be invited; an empty list gives false.
     */
    private boolean hasSelectableProfile(@NonNull List<UserProfileResult> profiles) {
        for (UserProfileResult profile : profiles) {
            if (isSelectable(profile.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the id up in CircleInviteSync's invited users for this challenge; a null set counts as
     * not invited.
     */
    private boolean isCachedInvite(String id) {
        Set<String> invites = CircleInviteSync.getInvitedUsers(challenge.getId());
        return invites != null && invites.contains(id);
    }

    /**
     * Passes four conditions to OwnershipUtils.allTrue: no invite pending here, no cached invite,
     * not a participant, and, only when group sharing applies, a group follower. For example,
     * without group sharing the last condition is true for any id.
     */
    private boolean isSelectable(String id) {
        return OwnershipUtils.allTrue(!invitedIds.contains(id),
                !isCachedInvite(id),
                !participantIds.contains(id),
                !canInviteFollowers || followerIds.contains(id));
    }

    /**
     * Fifth step of loading: fetches the profiles for the gathered follower ids and passes the
     * response to loadTags.
     */
    private void loadProfiles(@NonNull List<String> userIds) {
        if (profilesDisposable != null) {
            disposables.remove(profilesDisposable);
        }

        Map<String, String> filter = new HashMap<>();
        // The deleted flag is sent with the request, so the response can include profiles that are
        // no longer valid; their rows get an empty status.
        filter.put("deleted", "true");

        profilesDisposable = (Disposable) ApiService.getInstance().getUserProfiles(userIds, filter)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<UserProfilesResult>() {
                    @Override
                    public void onNext(UserProfilesResult result) {
                        // Rows are not filled here; loadTags fills them once the invite tags have
                        // been handled.
                        loadTags(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure ends the loading state and offers a retry with the same id
                        // list.
                        AppLog.logException(throwable);
                        InviteFriendToChallengeActivity.this.adapter.hideLoading();

                        View container = InviteFriendToChallengeActivity.this.findViewById(ViewIds.container);

                        if (container != null) {
                            ApiErrors.showErrorUnlessOffline(throwable, container, view -> retry(userIds, view));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void retry(List<String> userIds, View view) {
                        adapter.showLoading();
                        loadProfiles(userIds);
                    }
                });

        disposables.add(profilesDisposable);
    }

    /**
     * Sixth step of loading: reads the challenge's invite tags and hands their values to
     * CircleInviteSync before the profile rows are bound.
     */
    private void loadTags(UserProfilesResult result) {
        if (tagsDisposable != null) {
            disposables.remove(tagsDisposable);
        }

        // The challenge id is the radioset the invite tags are grouped under.
        String radiosetId = challenge.getId();
        tagsDisposable = TagsService.getInstance().getTagsByRadioset(Tag.INVITE, radiosetId, ObjectKind.CHALLENGE.getKind())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<TagResult>() {
                    @Override
                    public void onNext(TagResult tagResult) {
                        // A missing or empty tag response registers nothing, and the rows are
                        // still shown by onComplete.
                        if (tagResult == null || SafeValues.isCollectionEmpty(tagResult.getData())) {
                            return;
                        }

                        List<String> values = new ArrayList<>();

                        for (Tag tag : tagResult.getData()) {
                            String value = tag.getValue();
                            values.add(value);
                        }

                        // Tag values are passed on as they are, including any null value.
                        CircleInviteSync.registerInvites(challenge.getId(), values);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLog.logException(t);
                        // A tag failure only logs, so the rows are still shown, without the tag
                        // values registered.
                        InviteFriendToChallengeActivity.this.onProfilesLoaded(result);
                    }

                    @Override
                    public void onComplete() {
                        // Both ways out of the tag request lead here, so the loading row is hidden
                        // either way.
                        InviteFriendToChallengeActivity.this.onProfilesLoaded(result);
                    }
                });
        disposables.add(tagsDisposable);
    }

    /**
     * Last step: stores the profiles, fills or clears the adapter, sets the empty view and ends
     * the loading state.
     */
    private void onProfilesLoaded(UserProfilesResult result) {
        profiles = result.getData();

        if (profiles != null) {
            adapter.setItems(profiles);
        }
         else {
            adapter.clearItems();
        }

        // The lambda runs against the empty view through SafeValues.applyToView.
        SafeValues.applyToView(findViewById(ViewIds.emptyView), (view -> updateInviteVisibility(view)));
        adapter.hideLoading();
    }

    /**
     * Sends one invite batch through CircleInviteSync and marks the ids as pending at once, so
     * their rows show the in-progress state before any reply.
     */
    private void sendInvites(@NonNull List<String> userIds) {
        String id = challenge.getId();
        // The circle name uses at most the first 32 characters of the challenge id: a 40 character
        // id keeps its first 32, a 10 character id is used whole.
        String circleName = String.format("For ch %1$s", id.substring(0, Math.min(32, id.length())));
        String link = MarkdownRenderer.buildMarkdownLink(challenge.getName(), MarkdownType.RESOURCES_CHALLENGES, id);
        String message = SafeValues.getStringOrEmpty(this, StringIds.challengeInviteMessage, link);

        // The sync gets its own copy of the ids, so later changes to the caller's list do not
        // reach it.
        CircleInviteSync sync = new CircleInviteSync(circleName, new ArrayList<>(userIds), message, id);
        disposables.add(sync.toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(InviteFriendToChallengeActivity::ignoreResult, AppLog::logException));

        // Added right after subscribing; the matching completion event removes these ids again.
        invitedIds.addAll(userIds);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one invite batch for every listed profile that is still selectable; nothing is sent
     * when none is.
     */
    private void inviteVisibleProfiles() {
        List<String> userIds = new ArrayList<>();

        for (UserProfileResult profile : profiles) {
            String id = profile.getId();
            if (isSelectable(id)) {
                userIds.add(id);
            }
        }
        if (!SafeValues.isCollectionEmpty(userIds)) {
            sendInvites(userIds);
        }
    }

    /**
     * Same as inviteVisibleProfiles but over the group follower ids, so it can reach followers
     * that have no row in the list.
     */
    private void inviteFollowers() {
        List<String> userIds = new ArrayList<>();

        for (String id : followerIds) {
            if (isSelectable(id)) {
                userIds.add(id);
            }
        }
        if (!SafeValues.isCollectionEmpty(userIds)) {
            sendInvites(userIds);
        }
    }

    /**
     * Lists the profiles after two fixed rows: position 0 is the invite-all header and position 1
     * is the footer-type row with the count, so profile rows start at position 2.
     */
    private class FriendsAdapter extends BaseItemAdapter<UserProfileResult, RecyclerView.ViewHolder> {

        /**
         * Fixed view types for the first two positions; they must not clash with the other types
         * the switches handle.
         */
        private final int headerType = 100;

        private final int footerType = 101;

        private LayoutInflater inflater;

        /**
         * Its order sets the positions: the header type at 0, the footer type at 1.
         */
        List<Integer> viewTypes = Arrays.asList(headerType, footerType);

        private FriendsAdapter() {

        }

        @Override
        public int getItemCount() {
            // Two more rows than the base adapter counts, for the fixed rows.
            return super.getItemCount() + viewTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 return the fixed types; later positions are passed unchanged to
            // the base adapter.
            return position < viewTypes.size()
                    ? viewTypes.get(position)
                    : super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Created once from the first parent's context and reused for every row.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // Both the header and the profile rows use FriendViewHolder, so their layouts must
            // contain every view that its constructor looks up.
            switch (viewType) {
                case headerType:
                    final View inviteAllView = inflater.inflate(LayoutIds.inviteAllRow, parent, false);
                    return new FriendViewHolder(inviteAllView, true);
                case footerType:
                    return HeaderViewHolder.create(parent);
                // loading row
                case Integer.MIN_VALUE:
                    final View progressView = inflater.inflate(LayoutIds.progressRow, parent, false);
                    return new ProgressViewHolder(progressView);
                default:
                    final View friendView = inflater.inflate(LayoutIds.friendRow, parent, false);
                    return new FriendViewHolder(friendView, false);
            }
        }

        /**
         * Only the header, footer and -1 types are bound here; any other type, such as the loading
         * row, is left unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int viewType = getItemViewType(position);

            switch (viewType) {
                // The header is rebound on every notifyDataSetChanged, which is how it follows the
                // pending invites.
                case headerType:
                    FriendViewHolder friendHolder = (FriendViewHolder) holder;
                    // Enabled when either a listed profile or a group follower can still be
                    // invited.
                    boolean canInvite = hasSelectableProfile(getItems()) || canInviteAllFollowers();
                    friendHolder.setInviteEnabled(canInvite);
                    // While an invite-all is pending, the header stays in its in-progress state
                    // until the completion events have emptied invitedIds, and then shows its
                    // button again.
                    if (pendingInvite) {
                        if (invitedIds.isEmpty()) {
                            pendingInvite = false;
                            friendHolder.setInviteState(false);
                        }
                         else if (!friendHolder.isInviteVisible()) {
                            friendHolder.setInviteState(true);
                        }
                    }
                    break;
                case footerType:
                    HeaderViewHolder footerHolder = (HeaderViewHolder) holder;
                    String groupCount = InviteFriendToChallengeActivity.this.getString(StringIds.inviteFriends);
                    // Shows the title, the profile count and a note, e.g. three profiles give
                    // "title (3) - note" with the locale's digits.
                    int count = getItems().size();
                    String message = String.format(LocaleProvider.getLocale(),
                            "%1$s (%2$d) - %3$s", groupCount, count,
                            InviteFriendToChallengeActivity.this.getString(StringIds.friendsFooterNote));
                    ((TextRowBinding) footerHolder.getBinding()).titleText.setText(message);
                    break;
                // profile row
                case -1:
                    final UserProfileResult profile = getItem(position - viewTypes.size());
                    String id = profile.getId();

                    FriendViewHolder viewHolder = (FriendViewHolder) holder;
                    viewHolder.bindName(profile.getDisplayName());
                    viewHolder.bindUserId(id);
                    viewHolder.bindMedia(profile.getMedia());

                    // A missing valid flag counts as valid.
                    boolean valid = SafeValues.booleanOrDefault(profile.getValid(), Boolean.TRUE);

                    // The checks run in order and the first match wins: invalid profile,
                    // participant, not in a sharing group, cached invite, and otherwise the invite
                    // button or the in-progress state.
                    if (!valid) {
                        viewHolder.showStatus("");
                    } else if (participantIds.contains(id)) {
                        viewHolder.showStatus(getString(StringIds.alreadyParticipating));
                    } else if (canInviteFollowers && !followerIds.contains(id)) {
                        viewHolder.showStatus(getString(StringIds.notInGroup));
                    } else if (isCachedInvite(id)) {
                        viewHolder.showInvited();
                    } else {
                        viewHolder.setInviteState(id != null && invitedIds.contains(id));
                    }
                    break;
            }
        }

        /**
         * Serves both the header (with inviteAllUsers true) and the profile rows; the flag only
         * changes what its invite button does.
         */
        class FriendViewHolder extends RecyclerView.ViewHolder {

            private final TextView nameView;

            private final View inviteLayout;

            private final View actionView;

            private final ImageView checkedIcon;

            private final TextView statusText;

            private final ImageView avatar;

            /**
             * Id of the bound profile; it stays null on the header, which never calls bindUserId.
             */
            @Nullable
            private String userId;

            /**
             * Every row starts with its invite layout, check mark and status hidden until a bind
             * shows one of them.
             */
            FriendViewHolder(View itemView, boolean inviteAllUsers) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(ViewIds.avatar);
                nameView = (TextView) itemView.findViewById(ViewIds.nameText);
                inviteLayout = itemView.findViewById(ViewIds.inviteLayout);
                actionView = itemView.findViewById(ViewIds.inviteButton);
                checkedIcon = (ImageView) itemView.findViewById(ViewIds.checkedIcon);
                statusText = (TextView) itemView.findViewById(ViewIds.statusText);

                checkedIcon.setImageDrawable(placeholder);
                inviteLayout.setVisibility(View.INVISIBLE);
                checkedIcon.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // The click handler keeps the flag given at creation, so a recycled holder always
                // acts as a header or always as a profile row.
                actionView.setOnClickListener(view -> onInviteClicked(inviteAllUsers, view));
            }

            /**
             * Marks the invite-all as pending, sends to the listed profiles and rebinds so the
             * header and rows show it.
             */
            private void onInviteAllClicked() {
                pendingInvite = true;
                inviteVisibleProfiles();
                FriendsAdapter.this.notifyDataSetChanged();
            }

            private void onInviteFollowersClicked() {
                pendingInvite = true;
                inviteFollowers();
                FriendsAdapter.this.notifyDataSetChanged();
            }

            /**
             * First choice of the three-button dialog: invite the group followers.
             */
            private void onConfirmInviteFollowers(DialogInterface dialog, int which) {
                onInviteFollowersClicked();
            }

            /**
             * Second choice: invite the listed profiles, or show a toast when none of them can be
             * invited.
             */
            private void onConfirmInviteVisible(DialogInterface dialog, int which) {
                if (FriendsAdapter.this.getActivity().hasSelectableProfile(getItems())) {
                    onInviteAllClicked();
                } else {
                    ToastUtils.showToast(InviteFriendToChallengeActivity.this, StringIds.noFriendsToInvite);
                }
            }

            /**
             * Confirmation of the single-choice dialog; inviteVisibleProfiles itself sends nothing
             * when no profile is selectable.
             */
            private void onConfirmInviteAll(DialogInterface dialog, int which) {
                onInviteAllClicked();
            }

            /**
             * The header opens a three-way choice only when group sharing and the group permission
             * both hold; otherwise it asks to confirm inviting the listed profiles. A profile row
             * shows its in-progress state and sends an invite for its own id.
             */
            private void onInviteClicked(boolean inviteAllUsers, View view) {

                if (inviteAllUsers) {
                    if (canInviteFollowers && allFollowersPermitted) {
                        DialogHelper.getInstance().showThreeButtonDialog(InviteFriendToChallengeActivity.this,
                                getString(StringIds.inviteAllChoiceMessage),
                                StringIds.inviteGroupFollowers, StringIds.inviteFriends, StringIds.cancel,
                                this::onConfirmInviteFollowers,
                                this::onConfirmInviteVisible,
                                FriendViewHolder::ignoreDialog);

                    } else {
                        DialogHelper.getInstance().showErrorDialog(InviteFriendToChallengeActivity.this,
                                getString(StringIds.inviteAllConfirmation),
                                this::onConfirmInviteAll);
                    }
                } else {
                    setInviteState(true);
                    sendInvites(Collections.singletonList(userId));
                }
            }

            /**
             * Only enables or disables the button; whether it is visible is set by the state
             * methods.
             */
            public void setInviteEnabled(boolean enabled) {
                actionView.setEnabled(enabled);
            }

            /**
             * Used by the header binding to see whether it already shows the in-progress state.
             */
            boolean isInviteVisible() {
                return inviteLayout.getVisibility() == View.VISIBLE;
            }

            /**
             * A null media list hides the avatar but keeps its space.
             */
            void bindMedia(@Nullable List<Medium> media) {

                if (media != null) {
                    avatar.setVisibility(View.VISIBLE);
                    ImageUtils.loadProfileHeaderImage(media, avatar);
                } else {
                    avatar.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Check mark only: status, button and in-progress layout are all hidden.
             */
            void showInvited() {
                statusText.setVisibility(View.INVISIBLE);
                actionView.setVisibility(View.INVISIBLE);
                inviteLayout.setVisibility(View.INVISIBLE);
                checkedIcon.setVisibility(View.VISIBLE);
            }

            /**
             * True shows the in-progress layout instead of the button; false shows the button.
             * Hidden views are GONE here, while showStatus and showInvited use INVISIBLE.
             */
            void setInviteState(boolean invite) {
                statusText.setVisibility(View.INVISIBLE);
                inviteLayout.setVisibility(invite ? View.VISIBLE : View.GONE);
                actionView.setVisibility(invite ? View.GONE : View.VISIBLE);
                checkedIcon.setVisibility(View.INVISIBLE);
            }

            void bindName(String name) {
                nameView.setText(name);
            }

            /**
             * Text only: button, in-progress layout and check mark are hidden; an empty string
             * leaves a blank status for invalid profiles.
             */
            public void showStatus(String status) {
                inviteLayout.setVisibility(View.INVISIBLE);
                checkedIcon.setVisibility(View.INVISIBLE);
                actionView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(status);
            }

            /**
             * Shows the check mark at once for a cached invite; the status chain in
             * onBindViewHolder runs after this and sets the final state.
             */
            void bindUserId(@Nullable String userId) {
                this.userId = userId;

                if (isCachedInvite(userId)) {
                    showInvited();
                }
            }

            /**
             * Cancel choice of the three-button dialog; it does nothing.
             */
            private static void ignoreDialog(DialogInterface dialog, int which) { }
        }

        /**
         * Gives the holder access to the activity's selection checks.
         */
        final InviteFriendToChallengeActivity getActivity() {
            return InviteFriendToChallengeActivity.this;
        }
    }
}
