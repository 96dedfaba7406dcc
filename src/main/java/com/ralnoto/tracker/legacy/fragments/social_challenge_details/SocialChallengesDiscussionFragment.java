/*
 * Shows the discussion tab of a social challenge. It reads the challenge id from its arguments,
 * loads the challenge off the main thread and then embeds a comments child fragment. That child's
 * visibility and input depend on whether the current user is the challenge subject or a
 * participant. Loading restarts from the menu refresh item and from refresh and discussion events
 * received while started. It also restarts when a comment count arrives before any challenge is
 * loaded. Each refresh disposes the previous subscription, and onDestroy disposes the last one.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.events.ScreenEventType;

import app.challenge.ChallengeService;

import app.listeners.Refreshable;

import app.net.links.LinkUtils;

import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsFragment;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeDiscussionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

public class SocialChallengesDiscussionFragment extends BaseFragment implements Refreshable {

    @BindView(5116)
    TextView errorTextView;
    @BindView(5873)
    View rootView;
    @BindView(5728)
    ProgressBar progressBar;
    @BindView(5100)
    View emptyCommentsView;
    @BindView(5252)
    TextView hideDiscussionExplanationText;

    /**
     * Holds the current load only. It is disposed before being replaced, so an older result cannot
     * arrive after a newer request.
     */
    private io.reactivex.disposables.Disposable loadSubscription;

    /**
     * Created anew by each bindCommentsSection call, so every successful load replaces the child
     * fragment.
     */
    private CommentsFragment commentsFragment;

    /**
     * Stays null until the first load succeeds, and updateCommentsEnabled treats null as a reason
     * to start a load.
     */
    private SocialChallenge challenge;
    private String challengeId;

    /**
     * The id is stored in the arguments bundle under the same key onCreateView reads, so a
     * fragment recreated from its arguments keeps the id.
     */
    public static SocialChallengesDiscussionFragment newInstance(final String challengeId) {
        final SocialChallengesDiscussionFragment fragment = new SocialChallengesDiscussionFragment();
        final Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);

        fragment.setArguments(args);
        return fragment;
    }


    /*
     * VIEW LIFECYCLE
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and can hide the two host menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before refresh so the load handlers find them set.
        ButterKnife.bind(this, rootView);

        final Bundle arguments = getArguments();
        // Without the key, challengeId stays null and refresh returns without loading.
        if (arguments != null && arguments.containsKey("ChallengeUtils:KEY_CHALLENGE_ID")) {
            challengeId = arguments.getString("ChallengeUtils:KEY_CHALLENGE_ID");
        }

        // A load starts on every view creation, not only the first.
        refresh();

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        super.onDestroy();
    }


    /*
     * EVENT BUS
     */

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a double registration. registerSticky also delivers the latest sticky
        // event of a handled type, which triggers a refresh.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while stopped are not received. A sticky one is picked up on the next
        // onStart.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(final RefreshEvent refreshEvent) {
        refresh();
    }


    /*
     * OPTIONS MENU
     */

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ViewIds.refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Both items must exist in the host menu, since findItem's result is used without a null
        // check.
        menu.findItem(ViewIds.challengeOptionItem).setVisible(false);

        menu.findItem(ViewIds.addToDashboard).setVisible(false);
    }


    /*
     * DATA LOADING AND UPDATE
     */

    @Override
    public void refresh() {
        // A null or empty id means there is nothing to load, and any running subscription is left
        // as it is.
        if (TextUtils.isEmpty(challengeId)) {
            return;
        }

        // Disposing first keeps at most one load delivering to this fragment at a time.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        loadSubscription = loadChallenge(challengeId);
    }

    /**
     * The count comes from the comments fragment. For example, 0 shows the empty view and 3 hides
     * it.
     */
    private void onCommentCountChanged(final int count) {
        updateCommentsEnabled();

        if (count <= 0) {
            emptyCommentsView.setVisibility(View.VISIBLE);
        } else {
            emptyCommentsView.setVisibility(View.GONE);
        }
    }

    private void bindCommentsSection() {
        // The challenge subject or a participant sees the comments. Anyone else gets an
        // explanation whose text depends on whether the challenge has ended.
        final boolean participantOrCommenter = (ChallengeUtils.isSubjectCurrentUser(challenge) || challenge.isUserParticipant());
        if (!participantOrCommenter) {
            emptyCommentsView.setVisibility(View.GONE);

            hideDiscussionExplanationText.setVisibility(View.VISIBLE);
            if (ChallengeUtils.isChallengeEnded(challenge)) {
                hideDiscussionExplanationText.setText(getString(StringIds.discussion_not_participant_past));
            } else {
                hideDiscussionExplanationText.setText(getString(StringIds.discussion_not_participant_future));
            }
        } else {
            hideDiscussionExplanationText.setVisibility(View.GONE);
        }

        final FragmentManager fragmentManager = getChildFragmentManager();
        // The comments link is looked up in the challenge's links by this relation string and
        // handed to the child fragment.
        final String commentsLink = LinkUtils.findHref(challenge.getLinks(), "http://fenveria.com/rels#comments");
        final DBUserProfile userProfile = LocalDataStore.getCurrentUserProfile();
        // When no profile is stored, the avatar href falls back to an empty string.
        commentsFragment = CommentsFragment.newInstance(commentsLink, OwnershipUtils.getCurrentUserId(), userProfile != null ? userProfile.getMediaAvatarHref() : "", challenge.getId(), Integer.MIN_VALUE, true, true);
        commentsFragment.setFocusInputFlag(false);
        // The method reference means each count change from the new child re-runs
        // updateCommentsEnabled and the empty-view toggle.
        commentsFragment.setCountListener(SocialChallengesDiscussionFragment.this::onCommentCountChanged);
        commentsFragment.setShowComments(participantOrCommenter);
        // commitAllowingStateLoss lets the replace go through even when the load returns after
        // state was saved. In that case the transaction is not kept in the saved state.
        fragmentManager.beginTransaction().replace(ViewIds.commentsLayout, commentsFragment).commitAllowingStateLoss();
    }

    private void updateCommentsEnabled() {
        // If the challenge is not known yet, this triggers a reload and returns. The reload calls
        // back through onChallengeLoaded. A loaded challenge without a status just returns.
        if (challenge == null || challenge.getStatus() == null) {
            if (challenge == null) {
                refresh();
            }
            return;
        }

        // input state can only be set once the comments fragment is attached
        if (commentsFragment == null || commentsFragment.getHost() == null) {
            return;
        }

        // Uses the same rule as bindCommentsSection: input is enabled only for the subject or a
        // participant.
        final boolean participantOrCommenter = (ChallengeUtils.isSubjectCurrentUser(challenge) || challenge.isUserParticipant());
        if (!participantOrCommenter) {
            commentsFragment.setInputEnabled(false);
        } else {
            commentsFragment.setInputEnabled(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.f_social_challenge_discussion;
    }

    /**
     * Returns the subscription so refresh can keep it and dispose it on the next call.
     */
    public io.reactivex.disposables.Disposable loadChallenge(@NonNull final String challengeId) {
        // The fetch runs on the IO scheduler and delivers on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers, which the
        // handlers rely on to touch views.
        return ChallengeService.getInstance()
                .fetchAndRefreshChallenge(challengeId)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onChallengeLoaded, this::onLoadError);
    }

    private void onChallengeLoaded(final SocialChallenge loadedChallenge) throws Exception {
        // Stored first because bindCommentsSection and updateCommentsEnabled both read this field.
        this.challenge = loadedChallenge;

        // Switches the screen from the loading state to the content.
        rootView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);

        bindCommentsSection();
        // If the committed child is not attached yet, this returns early, and the state is applied
        // again on each count callback.
        updateCommentsEnabled();
    }

    private void onLoadError(@NonNull Throwable t) {
        AppLog.logException(t);
        // getHost is null once the fragment is detached, so the string lookup and view changes are
        // skipped then.
        if (getHost() != null) {
            ApiErrors.showErrorAndHide(rootView, progressBar, errorTextView, getString(StringIds.global_error_loadContent));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Before the first successful load there is no child to forward the visibility change to.
        if (commentsFragment != null) {
            commentsFragment.restoreScrollPosition(isVisibleToUser);
        }

        // A screen-open event is sent every time the tab becomes visible, with this class passed
        // as both TrackingState arguments.
        if (isVisibleToUser) {
            // when the discussions fragment is opened we track it
            final TrackingState trackingState = TrackingState.of(getClass(), getClass());
            MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, trackingState);
        }

        super.setUserVisibleHint(isVisibleToUser);
    }


    /*
     * COMMENTS RELATED EVENTS
     */

    public void onEventMainThread(final RefreshChallengeDiscussionEvent refreshEvent) {
        // Reloads the challenge in the same way as a RefreshEvent does.
        refresh();
    }

}
