/*
 * Shows a challenge's leaderboard in a list and lets the user join the challenge from the same
 * screen. onCreate reads the challenge id, name and optional team from the arguments and calls
 * refresh, which fetches the challenge; loadChallenge's callback then decides whether the board
 * may be shown, hands paging to the shared paginator and sets up the join button. The paginator
 * reports pages, errors and loading state back to showLeaderboard, showLoadError and setLoading,
 * and header and footer clicks pull further pages into the adapter. Joining may pass a
 * participation check and a visibility disclaimer before the join request, and success posts
 * refresh events over the event bus that this fragment also listens to. Four disposables hold the
 * running requests, and all four are disposed in onDestroy.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import javax.inject.Inject;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.cardlist.UserClickListener;
import app.challenge.ChallengeService;
import app.challenge.feed.PhotoChallengeUtils;
import app.di4.ComponentEntryPoint;
import app.labels.ChallengeLeaderboardPager;
import app.labels.VisibilityRepository;
import app.listeners.Refreshable;
import app.net.links.NetworkClients;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import decor.SplitDecoration;

import com.ralnoto.tracker.legacy.activities.CreateChallengeActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.adapters.social_challenges.SocialChallengeLeaderboardAdapter;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeLeaderboardUser;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.events.ChallengeJoinEvent;
import com.ralnoto.tracker.legacy.model.events.ChatScrollToQuestionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeDiscussionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshMeOverviewChallengeCounterEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshParticipantsCountChallengeGeneralEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshParticipantsCountGroupChallengesEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import observers.ResultObserver;

import java.util.List;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;

public class SocialChallengeLeaderboardFragment extends AdapterListFragment
        implements Refreshable, UserClickListener {

    /**
     * Key under which the challenge name goes into the screen-view tracking params in
     * setUserVisibleHint, prefixed with this class's simple name.
     */
    public static final String trackingStateKey =
            SocialChallengeLeaderboardFragment.class.getSimpleName()
                    + "TRACKING_STATE_CHALLENGE_NAME_BUNDLE_KEY";

    /**
     * The three bound views are set by ButterKnife.bind in onCreateView and nulled when the
     * unbinder runs in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(5728)
    ProgressBar mProgressBar;

    @BindView(5116)
    TextView mErrorTextView;

    /**
     * Shown by loadChallenge only while the challenge status is neither ACCEPTED nor FINISHED, and
     * hidden for a non-individual challenge opened without a team.
     */
    @BindView(4716)
    /*package*/ Button joinButton;

    /**
     * Created in createAdapter; showLeaderboard, showLoadError, the click handlers and
     * updateLoadState all dereference it, so they rely on createAdapter having run first.
     */
    private SocialChallengeLeaderboardAdapter<ChallengeLeaderboardUser> adapter;

    /**
     * Shared by the challenge load and by the photo-challenge lookup in openUserOrMedia, so
     * starting either one cancels whichever of them is still running.
     */
    private Disposable leaderboardDisposable;
    /**
     * Holds the join request started in startJoin.
     */
    private Disposable participantDisposable;
    /**
     * Holds the deleted-participant check started in joinChallenge.
     */
    private Disposable joinDisposable;
    /**
     * Holds the disclaimer text request started in checkChallengeVisibility.
     */
    private Disposable disclaimerDisposable;

    /**
     * Last challenge delivered by loadChallenge; null until the first fetch arrives, and the click
     * and join paths read it.
     */
    private SocialChallenge challenge;
    /**
     * Read from the arguments in onCreate; for a non-individual challenge, having no team makes
     * loadChallenge show the no-team message instead of the board.
     */
    private ChallengeTeam team;
    private String challengeId;
    private String challengeName;
    /**
     * Paging window for the leaderboard. The 3 matches the insert position used in
     * onPreviousPageLoaded, so the two must change together.
     */
    private ChallengeLeaderboardPager paginator = new ChallengeLeaderboardPager(3, 50, 25);
    private Unbinder unbinder;

    @Inject
    VisibilityRepository visibilityRepository;

    /**
     * Writes only the id and name, under the same keys onCreate reads back; with no team entry,
     * handleJoinResult finishes the activity without putting a team in the result.
     */
    public static SocialChallengeLeaderboardFragment newInstance(String challengeId,
                                                                 String challengeName) {
        SocialChallengeLeaderboardFragment fragment = new SocialChallengeLeaderboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        bundle.putString("ChallengeUtils:KEY_CHALLENGE_NAME", challengeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance plus the team wrapped with Parcels under the team key; handleJoinResult
     * unwraps this same entry and returns it as the activity result.
     */
    public static SocialChallengeLeaderboardFragment newInstanceWithTeam(String challengeId,
                                                                         String challengeName,
                                                                         @NonNull ChallengeTeam team) {
        SocialChallengeLeaderboardFragment fragment = new SocialChallengeLeaderboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        bundle.putString("ChallengeUtils:KEY_CHALLENGE_NAME", challengeName);
        bundle.putParcelable("ChallengeUtils:KEY_TEAM", Parcels.wrap(team));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_social_challenge_leaderboard;
    }

    /**
     * Builds the adapter with the current user id and team. If a challenge was already loaded, it
     * is handed to the new adapter and refresh fetches the challenge again, so the view steps in
     * loadChallenge run against this adapter.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new SocialChallengeLeaderboardAdapter<>(getActivity(), getCurrentUserId(), team);
        adapter.setListener(this);

        if (challenge != null) {
            adapter.setChallenge(challenge);
            refresh();
        }

        getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));

        return adapter;
    }

    @Override
    public void refresh() {
        // Without an id there is nothing to fetch; this also covers arguments that lacked the id
        // key.
        if (TextUtils.isEmpty(challengeId)) {
            return;
        }

        // Cancels whichever request holds this disposable, an earlier load or a pending photo
        // lookup, so only the newest result reaches the views.
        if (leaderboardDisposable != null) {
            leaderboardDisposable.dispose();
        }

        leaderboardDisposable = loadChallenge(challengeId);
    }

    @Override
    public void onUserClick(ChallengeLeaderboardUser user) {
        TrackingState trackingState = new TrackingState();
        trackingState.setRefer(getClass());

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (challenge.isPhotoChallenge()) {
            openUserOrMedia(context, user, trackingState);
        } else {
            ChallengeUtils.openChallengeFriends(context, user.getId(),
                    user.isValid(), trackingState);
        }
    }

    /**
     * Re-fetches the challenge by id to get its current media, with a progress dialog shown
     * meanwhile. It looks for a medium of type "contest" whose subject is a user with this user's
     * id, and opens the comments screen of the first such medium that is valid, has formats and is
     * not blocked. If none qualifies, the same friends view as for other challenges opens; on
     * error the dialog is dismissed and nothing opens.
     */
    private void openUserOrMedia(@NonNull Context context,
                                 @NonNull ChallengeLeaderboardUser user,
                                 TrackingState trackingState) {
        DialogHelper dialogHelper = DialogHelper.getInstance();
        dialogHelper.showProgressIfNotShowing(getContext());

        // This lookup shares the leaderboard disposable, so it cancels a running challenge load,
        // and a later refresh cancels this lookup.
        if (leaderboardDisposable != null) {
            leaderboardDisposable.dispose();
        }

        leaderboardDisposable = ChallengeService.getInstance().fetchChallengeById(challenge.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<SocialChallenge>() {
                    @Override
                    public void onNext(SocialChallenge socialChallenge) {
                        dialogHelper.dismissProgress();

                        for (Medium medium : socialChallenge.getMedia()) {
                            if (!"contest".equals(medium.getType())) {
                                continue;
                            }

                            Subject subject = medium.getSubject();
                            if (!Subject.Kind.USER.getKind().equals(subject.getKind())) {
                                continue;
                            }
                            if (!TextUtils.equals(subject.getId(), user.getId())) {
                                continue;
                            }

                            if (medium.getValid()
                                    && SafeValues.isNotEmpty(medium.getFormats())
                                    && !PhotoChallengeUtils.isBlocked(medium)) {
                                Intent intent = CommentsActivity.createMediumCommentsIntent(context, socialChallenge.getName(),
                                        medium.getId(), false, false);
                                context.startActivity(intent);
                                // Returning here skips the friends-view fallback below.
                                return;
                            }
                        }

                        // Reached when no contest medium belonged to this user or every match
                        // failed the checks above.
                        ChallengeUtils.openChallengeFriends(context, user.getId(), user.isValid(),
                                trackingState);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialogHelper.dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onMoreClick() {
        if (!adapter.getTopHighlighted()) {
            // More-click loads the users above the visible window. Those rows go in through
            // onPreviousPageLoaded at position 3.
            paginator.loadPreviousUsers(this::onPreviousPageLoaded, this::showLoadError,
                    adapter::setTopHighlighted);
        }
    }

    @Override
    public void onHeaderClick() {
        if (!adapter.getBottomHighlighted()) {
            // Header-click loads the users further down. Those rows are appended through
            // onNextPageLoaded.
            paginator.loadNextUsers(this::onNextPageLoaded, this::showLoadError,
                    adapter::setBottomHighlighted);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        BaseBundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ChallengeUtils:KEY_CHALLENGE_ID")) {
                this.challengeId = bundle.getString("ChallengeUtils:KEY_CHALLENGE_ID");
            }
            if (bundle.containsKey("ChallengeUtils:KEY_CHALLENGE_NAME")) {
                this.challengeName = bundle.getString("ChallengeUtils:KEY_CHALLENGE_NAME");
            }
        }
        // The team comes from the same arguments through ChallengeUtils.
        team = ChallengeUtils.getTeamFromBundle(getArguments());

        SafeValues.applyTo(challengeName, this::setToolbarTitle);

        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.social_challenge_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        Context applicationContext = view.getContext().getApplicationContext();
        ((ComponentEntryPoint) applicationContext).getComponentBuilder().inject(this);
        return view;
    }

    /**
     * Subscriptions outlive the view and are disposed only here. The challenge load skips view
     * updates once the view is gone; other callbacks that arrive between onDestroyView and
     * onDestroy would touch unbound views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (leaderboardDisposable != null) {
            leaderboardDisposable.dispose();
        }
        if (participantDisposable != null) {
            participantDisposable.dispose();
        }
        if (joinDisposable != null) {
            joinDisposable.dispose();
        }
        if (disclaimerDisposable != null) {
            disclaimerDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        paginator.clear();
        super.onDestroyView();
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread convention, and only while
     * registered, between onResume and onStop.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    /**
     * Nutrition challenges must pass the start-time validation before the deleted-participant
     * check, and photo challenges go straight to that check. Any other challenge skips it and goes
     * directly to handleJoinResult.
     */
    protected void onJoinButtonClicked() {
        if (ChallengeUtils.isNutritionChallenge(challenge)) {
            if (ChallengeUtils.validateStartTime(getContext(), challenge)) {
                joinChallenge();
            }
        } else if (challenge.isPhotoChallenge()) {
            joinChallenge();
        } else {
            handleJoinResult();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_create_challenge) {
            openCreateChallenge();
            return true;
        }

        if (item.getItemId() == ViewIds.menu_refresh_participants) {
            requestParticipants();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.menu_challenge_options).setVisible(false);
        menu.findItem(ViewIds.menu_create_challenge).setVisible(false);
        menu.findItem(ViewIds.menu_challenge_extra).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // EventBus rejects registering a subscriber that is already registered, so the check keeps
        // repeated resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onResume; no refresh events reach this fragment between
        // onStop and the next onResume.
        EventBus.getDefault().unregister(this);
    }

    protected void openCreateChallenge() {
        CreateChallengeActivity.start(getActivity());
    }

    protected void requestParticipants() {
        // The cache entry is invalidated before refresh starts, so any read of it during the
        // reload misses.
        QueryCache.instance.invalidate(FetchRequest.GET_CHALLENGE_PARTICIPANTS);

        // Force refresh
        refresh();
    }

    protected void showLeaderboard(@Nullable List<? extends ChallengeLeaderboardUser> users) {
        // A null or empty page shows the empty message and hides the list. Otherwise the adapter's
        // rows are replaced, passing the paginator's hidden-before count, and if the current user
        // is among them the list scrolls to that row. Header and footer are updated from the
        // paginator in both cases.
        if (users == null || users.isEmpty()) {
            mErrorTextView.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
            ApiErrors.showMessageHidingViews(recyclerView, mProgressBar, mErrorTextView,
                    getString(StringIds.leaderboard_empty_message));
        } else {
            mErrorTextView.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
            adapter.replaceItems(users, paginator.getHiddenBeforeCount());

            if (adapter.findUserPosition() != -1) {
                // Posting defers the scroll until the RecyclerView has laid out the new rows, so
                // the layout manager has a height and the position exists.
                getRecyclerView().post(this::scrollToUserPosition);
            }
        }

        updateLoadState();
    }

    /**
     * Handles first-page and paging errors alike. With no rows yet, the whole list is replaced by
     * the error text; with rows present only a default error is shown on the list, and the loaded
     * rows stay visible.
     */
    protected void showLoadError(Throwable error) {
        AppLog.logException(error);

        if (adapter.isItemsEmpty()) {
            ApiErrors.showErrorAndHide(recyclerView, mProgressBar, mErrorTextView,
                    getString(StringIds.leaderboard_load_error));
        } else {
            ApiErrors.showDefaultError(recyclerView);
        }
    }

    /**
     * Scrolls the current user's row to just above the middle of the list: for a 1000 px tall list
     * at density 2, 20 dp is 40 px and the offset is 500 - 40 = 460 px from the top. It returns
     * early without a layout manager or once the fragment has no context.
     */
    private void scrollToUserPosition() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager == null || getContext() == null) {
            return;
        }

        int offset = layoutManager.getHeight() / 2 - ViewUtils.dpToPx(getContext(), 20);
        layoutManager.scrollToPositionWithOffset(adapter.findUserPosition(), offset);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !TextUtils.isEmpty(challengeName)) {
            TrackingState trackingState = new TrackingState();
            trackingState.getParams().putString(trackingStateKey, challengeName);
            MainApplication.getInstance().getAnalyticsTracker().trackScreenEvent(ScreenEventType.SOCIAL_CHALLENGES_VIEW_LEADERBOARD_SCREEN_CREATED,
                    trackingState);
        }
    }

    /**
     * Turning loading on hides both the list and the error text. Turning it off hides only the
     * progress bar and leaves the list and error text for showLeaderboard or showLoadError to set.
     */
    protected void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);

        if (loading) {
            getRecyclerView().setVisibility(View.GONE);
            mErrorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress dialog, which the callbacks in joinChallengeParticipant dismiss, and
     * disposes any join request still pending before starting a new one.
     */
    private void startJoin(SocialChallenge challenge) {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());

        if (participantDisposable != null) {
            participantDisposable.dispose();
        }

        participantDisposable = joinChallengeParticipant(challenge);
    }

    private String getCurrentUserId() {
        return LocalDataStore.getCurrentUserId();
    }

    /**
     * Header and footer rows are enabled only while the paginator reports earlier or later users
     * outside the loaded window.
     */
    protected void updateLoadState() {
        adapter.setTopHeaderEnabled(paginator.hasPrevious());
        adapter.setBottomFooterEnabled(paginator.hasMore());
    }

    /**
     * Also receives the event this fragment posts after a successful join. Removing the sticky
     * copy stops it from being delivered again on the next registration.
     */
    public void onEventMainThread(RefreshChallengeLeaderboardEvent event) {
        refresh();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Picks the PRIVATE disclaimer when the challenge is shared with the user and PUBLIC
     * otherwise. The text is fetched on the IO scheduler and shown on the main thread as an
     * OK/Cancel dialog, whose accept button starts the join; errors go to onDisclaimerError.
     */
    public void checkChallengeVisibility(@NonNull FragmentActivity activity) {
        VisibilityRepository.Visibility visibility = ChallengeUtils.isSharedWithUser(challenge) ?
                VisibilityRepository.Visibility.PRIVATE : VisibilityRepository.Visibility.PUBLIC;

        disclaimerDisposable = visibilityRepository.getDisclaimerText(visibility)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showDisclaimer(activity, result), this::onDisclaimerError);
    }

    /**
     * New rows go in at position 3 along with the paginator's updated hidden-before count. The
     * header and footer are then recomputed, since the window may now start at the first user.
     */
    private void onPreviousPageLoaded(List result) throws Exception{
        adapter.insertItems(3, result,
                paginator.getHiddenBeforeCount());
        updateLoadState();
    }

    /**
     * Next-page rows go to the end of the list, and the footer is recomputed in case no later
     * users remain.
     */
    private void onNextPageLoaded(List users) throws Exception{
        adapter.appendItems(users);
        updateLoadState();
    }

    /**
     * Receives the result of checkDeletedChallengeParticipant. False continues to
     * handleJoinResult; true shows a join-denied toast, worded for photo challenges or for all
     * others.
     */
    private void onJoinChecked(Boolean participating) throws Exception{
        if (!participating) {
            handleJoinResult();
        } else {
            int message = challenge.isPhotoChallenge() ? StringIds.photo_challenge_join_denied :
                    StringIds.challenge_join_denied;
            ToastUtils.showToast(getContext(), message);
        }
    }

    /**
     * The checks run in order. With disclaimers enabled and the challenge not shared, the
     * disclaimer dialog comes first and its accept button starts the join; otherwise an individual
     * challenge joins at once. Any other challenge finishes the activity, returning the team from
     * the arguments as RESULT_OK when one was given.
     */
    private void handleJoinResult() {
        if (AppConfig.isDisclaimerEnabled()
                && ChallengeUtils.isNotShared(challenge)) {
            checkChallengeVisibility(getActivity());
        } else if (ChallengeUtils.isIndividual(challenge)) {
            startJoin(challenge);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("ChallengeUtils:KEY_TEAM")) {
                ChallengeTeam team = Parcels.unwrap(bundle.getParcelable("ChallengeUtils:KEY_TEAM"));
                getActivity().setResult(Activity.RESULT_OK,
                        new Intent().putExtra("ChallengeUtils:KEY_TEAM",
                                Parcels.wrap(team)));
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Disposes any pending check before starting a new one; errors are shown unless offline, with
     * no retry action.
     */
    private void joinChallenge() {
        if (joinDisposable != null) {
            joinDisposable.dispose();
        }

        joinDisposable = ChallengeService.getInstance().checkDeletedChallengeParticipant(challenge)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onJoinChecked, e -> ApiErrors.showErrorUnlessOffline(e, getView(), null));
    }

    /**
     * On success it dismisses the progress dialog, tracks the join, marks the challenge accepted
     * and participating, flags the parent activity, and posts refresh events. The leaderboard
     * event reloads this fragment. The counter events are sticky, so subscribers that register
     * later still receive them. A join-to-another-team error on a non-individual challenge gets
     * its own snackbar; other errors offer a retry that calls startJoin again.
     */
    private Disposable joinChallengeParticipant(@NonNull final SocialChallenge challenge) {
        return ChallengeService.getInstance().joinChallengeAsUser(challenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeParticipant>() {
                    @Override
                    public void onNext(ChallengeParticipant participant) {
                        DialogHelper.getInstance().dismissProgress();
                        TrackingState trackingState = new TrackingState();
                        trackingState.getParams().putString("challengeName", challenge.getName());
                        MainApplication.getInstance().getAnalyticsTracker().trackUserAction(UserActionType.CHALLENGE_JOINED,
                                trackingState);
                        // Every caller passes the fragment's challenge field, so these setters
                        // update the fragment's own copy as well.
                        challenge.setStatus(SocialChallenge.Status.ACCEPTED);
                        challenge.setUserParticipant(true);
                        markParentJoined();
                        EventBus.getDefault().post(new RefreshChallengeLeaderboardEvent());
                        EventBus.getDefault().post(new RefreshChallengeDiscussionEvent());
                        EventBus.getDefault().postSticky(new RefreshSocialNotificationsCountersEvent());
                        EventBus.getDefault().postSticky(new RefreshParticipantsCountChallengeGeneralEvent());
                        EventBus.getDefault().postSticky(new RefreshParticipantsCountGroupChallengesEvent());
                        EventBus.getDefault().postSticky(new RefreshMeOverviewChallengeCounterEvent());
                        EventBus.getDefault().post(new ChallengeJoinEvent(challenge));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        if (!ChallengeUtils.isIndividual(challenge) &&
                                ChallengeUtils.isJoinToAnotherTeamError(e)) {
                            ApiErrors.showSnackbar(getRecyclerView(),
                                    getString(StringIds.join_other_team_error), null);
                        } else {
                            ApiErrors.showErrorUnlessOffline(e, getRecyclerView(),
                                    view -> startJoin(challenge));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Quiz challenges also post a scroll-to-question event once the join
                        // completes.
                        if (challenge.isQuizChallenge()) {
                            EventBus.getDefault().post(new ChatScrollToQuestionEvent(true));
                        }
                    }
                });
    }

    /**
     * Each delivered challenge is stored and given to the adapter if there is one, and the rest is
     * skipped if the view is gone. With a view there are three cases. A non-individual challenge
     * with no team shows the no-team message and returns before the join button is set. A
     * challenge that is not shared, or that the user already takes part in, starts the paginated
     * load. Otherwise the list is hidden behind a message worded for ended or running challenges.
     */
    private Disposable loadChallenge(String id) {
        return ChallengeService.getInstance().fetchAndRefreshChallenge(id)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<SocialChallenge>() {
                    @Override
                    public void onNext(SocialChallenge challenge) {
                        SocialChallengeLeaderboardFragment.this.challenge = challenge;

                        if (SocialChallengeLeaderboardFragment.this.adapter != null) {
                            SocialChallengeLeaderboardFragment.this.adapter.setChallenge(SocialChallengeLeaderboardFragment.this.challenge);
                        }
                        if (getView() == null) {
                            return;
                        }

                        if (!ChallengeUtils.isIndividual(SocialChallengeLeaderboardFragment.this.challenge)
                                && SocialChallengeLeaderboardFragment.this.team == null) {
                            joinButton.setVisibility(View.GONE);
                            ApiErrors.showErrorAndHide(recyclerView,
                                    mProgressBar, mErrorTextView,
                                    getString(StringIds.no_team_leaderboard_message));
                            return;
                        } else if (ChallengeUtils.isNotShared(SocialChallengeLeaderboardFragment.this.challenge)
                                || SocialChallengeLeaderboardFragment.this.challenge.isUserParticipant()) {
                            mErrorTextView.setVisibility(View.GONE);
                            paginator.loadLeaderboard(SocialChallengeLeaderboardFragment.this.challenge, team,
                                    this::onPageResult, this::onPageError, this::onLoadingChanged);
                        } else {
                            getRecyclerView().setVisibility(View.GONE);
                            if (ChallengeUtils.isChallengeEnded(SocialChallengeLeaderboardFragment.this.challenge)) {
                                ApiErrors.showMessageHidingViews(recyclerView, mProgressBar, mErrorTextView,
                                        getString(StringIds.leaderboard_hidden_ended_message));
                            } else {
                                ApiErrors.showMessageHidingViews(recyclerView, mProgressBar, mErrorTextView,
                                        getString(StringIds.leaderboard_hidden_message));
                            }
                        }

                        // A null status becomes "", which matches neither ACCEPTED nor FINISHED,
                        // so the join button is shown.
                        String status = challenge.getStatus() != null ? challenge.getStatus().toString() : "";
                        if (!SocialChallenge.Status.ACCEPTED.toString().equals(status)
                                && !SocialChallenge.Status.FINISHED.toString().equals(status)) {
                            joinButton.setVisibility(View.VISIBLE);
                            joinButton.setOnClickListener(this::onJoinClicked);
                        } else {
                            joinButton.setVisibility(View.GONE);
                        }
                    }

                    // The error is always logged; the error text is shown only while the view
                    // exists.
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        if (getView() != null) {
                            ApiErrors.showErrorAndHide(recyclerView, mProgressBar, mErrorTextView,
                                    getString(StringIds.leaderboard_load_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The page's value is cast to a raw List, and showLeaderboard treats a null
                    // value like an empty page.
                    private void onPageResult(OptionalValue result) throws Exception {
                        SocialChallengeLeaderboardFragment.this.showLeaderboard((List) result.value);
                    }

                    private void onPageError(Throwable error) throws Exception {
                        SocialChallengeLeaderboardFragment.this.showLoadError(error);
                    }

                    private void onLoadingChanged(Boolean loading) throws Exception {
                        SocialChallengeLeaderboardFragment.this.setLoading(loading);
                    }

                    // Join-button clicks go to onJoinButtonClicked, which reads the fragment's
                    // current challenge field.
                    private void onJoinClicked(View v) {
                        SocialChallengeLeaderboardFragment.this.onJoinButtonClicked();
                    }
                });
    }

    /**
     * Sets the finish-with-result flag only when the host is SocialChallengesDetailsActivity;
     * other hosts are left alone.
     */
    private void markParentJoined() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SocialChallengesDetailsActivity) {
            ((SocialChallengesDetailsActivity) activity).setFinishWithResult(true);
        }
    }

    /**
     * Tracks the disclaimer screen, then shows the fetched text, cast to String, as the dialog
     * message. Only the positive button gets a listener.
     */
    private void showDisclaimer(FragmentActivity activity, OptionalValue result) throws Exception {
        MainApplication.getInstance().getAnalyticsTracker().trackScreenEvent(ScreenEventType.CHALLENGE_DISCLAIMER_SHOWN,
                TrackingState.ofRootActivityName(getString(StringIds.leaderboard_screen_name)));

        DialogInterface.OnClickListener joinListener = (dialog, which) -> onDisclaimerAccepted(dialog, which);
        DialogHelper.getInstance().showOkCancelDialogWithLabels(activity,
                getString(StringIds.challenge_disclaimer_title), (String) result.value,
                joinListener, StringIds.challenge_disclaimer_positive, StringIds.challenge_disclaimer_negative);
    }

    /**
     * The dialog and button arguments are unused; accepting starts the join for the fragment's
     * current challenge.
     */
    private void onDisclaimerAccepted(DialogInterface dialog, int which) {
        startJoin(challenge);
    }

    /**
     * A failed disclaimer fetch shows a resolved error with no retry action, and the join does not
     * start.
     */
    private void onDisclaimerError(Throwable e) throws Exception {
        ApiErrors.showResolvedError(e, getView(), null);
    }
}
