/*
 * Lists challenges from fetchChallengesWithZip with a clickable create card after them, and keeps
 * the newest show time so it can sync a seen time. A ChallengeCreatedEvent either adds the new
 * challenge straight away or stores it in pendingAction, which runs when the next request
 * completes and is cleared afterward. currentShowTime is set after each load or creation.
 * shouldSaveShowTime is armed by visibility or creation, and persistCurrentShowTime sends the sync
 * once per arming, on stop or on a visibility change.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenges;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.analytics.events.ScreenEventType;
import app.cardlist.ChallengeAdapter;
import app.cardlist.ClickableCardAdapter;
import app.challenge.ChallengeService;
import app.net.links.NetworkClients;
import app.resources.MainApplication;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.ChallengeCreatedEvent;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class UpcomingSocialChallengesFragment extends BaseSocialChallengesFragment {

    private final Comparator<SocialChallenge> comparator = new SocialChallenge.EndDateNameComparator();
    /**
     * Argument key for an optional toolbar title; it is written by newInstance and read in
     * onActivityCreated.
     */
    private static final String toolbarTitleKey = UpcomingSocialChallengesFragment.class.getSimpleName() + "BUNDLE_KEY_TOOLBAR_TITLE";

    /**
     * Armed by setUserVisibleHint and onChallengeCreated, and disarmed when persistCurrentShowTime
     * syncs.
     */
    private boolean shouldSaveShowTime;
    /**
     * Starts empty, so nothing is persisted until a load or a creation sets it.
     */
    private String currentShowTime = "";
    /**
     * Set only when a challenge is created while the list is empty; onComplete of the next request
     * runs it, and doFinally clears it.
     */
    private io.reactivex.functions.Action pendingAction;

    public UpcomingSocialChallengesFragment() {
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // super.createAdapter also stores the inner ChallengeAdapter, so getAdapter returns that
        // list and not the ConcatAdapter. The create card is always placed after the challenges.
        return new ConcatAdapter(super.createAdapter(),
                new ClickableCardAdapter(this::onCreateButtonClicked));
    }

    private void addChallengeToList(SocialChallenge challenge) {
        final ChallengeAdapter<SocialChallenge> adapter = getAdapter();
        if (adapter != null) {
            // indexOf compares with equals, so a challenge that is already listed is not added
            // again. The list still scrolls to the bottom in both cases.
            if (adapter.getItems().indexOf(challenge) == -1) {
                adapter.addItem(challenge);
                showList();
            }
            SafeValues.applyToView(getRecyclerView(), ViewUtils::scrollToBottom);
        }
    }

    /**
     * Declares Exception only so that it fits the io.reactivex.functions.Action lambda stored in
     * pendingAction.
     */
    private void addChallengeDeferred(SocialChallenge challenge) throws Exception {
        addChallengeToList(challenge);
    }

    @Override
    protected Disposable createRequest(ChallengeService challengeService) {
        // Unlike the other subclasses, this one shows the create-button frame when the result is
        // empty.
        showCreateButton = Boolean.TRUE;
        // One timestamp is captured per request and used both as the query argument and as the
        // fallback show time.
        final String now = DateUtils2.getNowIsoString();
        return challengeService.fetchChallengesWithZip(250, this.comparator, now)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(this::clearPendingAction)
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ChallengesResult>() {
                    @Override
                    public void onNext(ChallengesResult challengesResult) {
                        onChallengesLoaded(challengesResult.getData());
                        if (SafeValues.isNotEmpty(challengesResult.getData())) {
                            // The comparator ranks null show times lowest and compares the rest as
                            // strings. For example, with show times null, "a" and "b", the
                            // challenge with "b" is chosen; if all are null, the chosen challenge
                            // has no time and updateShowTime falls back to now.
                            final SocialChallenge latestChallenge = Collections.max(challengesResult.getData(),
                                    (left, right) -> {
                                        if (left.getShowTime() == null) {
                                            return right.getShowTime() != null ? -1 : 0;
                                        } else if (right.getShowTime() == null) {
                                            return 1;
                                        } else {
                                            return left.getShowTime().compareTo(right.getShowTime());
                                        }
                                    });
                            updateShowTime(latestChallenge, now);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        showLoadError(error);
                    }

                    @Override
                    public void onComplete() {
                        // Runs the deferred add, if there is one, only after onNext has already
                        // filled the list.
                        SafeValues.applyTo(pendingAction, io.reactivex.functions.Action::run);
                    }
                });
    }

    /**
     * A present show time is parsed, moved forward one second and formatted back as ISO UTC; for
     * example, 10:15:30 becomes 10:15:31. A null show time uses now instead.
     */
    private void updateShowTime(SocialChallenge latestChallenge, String now) {
        String showTime = latestChallenge.getShowTime();
        if (showTime != null) {
            final Calendar showTimeCalendar = Calendar.getInstance();
            // stores a time one second after the challenge's show time
            showTimeCalendar.setTime(DateUtils2.parseUtcOrNow(showTime));
            showTimeCalendar.add(Calendar.SECOND, 1);
            showTime = DateUtils2.formatIsoUtc(showTimeCalendar.getTime());
        }
        currentShowTime = showTime != null ? showTime : now;
    }

    private void clearPendingAction() throws Exception {
        pendingAction = null;
    }

    @Override
    @StringRes
    protected int getEmptyMessageRes() {
        return StringIds.upcoming_challenges_list_message;
    }

    @Override
    public String getEmptyMessage() {
        return getString(StringIds.upcoming_challenges_empty_message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is applied only when the arguments exist and hold a non-empty title;
        // newInstance leaves the arguments unset otherwise.
        if (getArguments() != null && !SafeValues.isTextEmpty(getArguments().getString(toolbarTitleKey))) {
            setToolbarTitle(getArguments().getString(toolbarTitleKey));
        }
    }

    private void selectChallengesPage() {
        View view = getView();
        if (view != null) {
            // Walks up the view hierarchy to the closest ViewPager and switches it to page index
            // 1; nothing happens if the view is detached or there is no pager.
            ViewPager viewPager = ViewUtils.findParentOfType(view.getParent(), ViewPager.class);
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    public static UpcomingSocialChallengesFragment newInstance(String toolBarTitle) {
        final UpcomingSocialChallengesFragment fragment = new UpcomingSocialChallengesFragment();
        final Bundle args = new Bundle();
        // An empty title leaves the fragment without arguments at all.
        if (!SafeValues.isTextEmpty(toolBarTitle)) {
            args.putString(toolbarTitleKey, toolBarTitle);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void onCreateButtonClicked(View view){
        startCreateChallenge();
    }

    /**
     * Adds the created challenge right away when the list already has items; otherwise the
     * adding is deferred until the next load completes and the activity is asked to refresh.
     */
    private void onChallengeCreated(SocialChallenge challenge) {
        // A null challenge leads to a full reload. Otherwise the challenge is added now, or
        // deferred when the list is empty, and the host is asked to refresh only when it is a
        // SocialChallengesActivity.
        if (challenge != null) {
            if (getAdapter() != null && !SafeValues.isCollectionEmpty(getAdapter().getItems())) {
                addChallengeToList(challenge);
            } else {
                this.pendingAction = () -> addChallengeDeferred(challenge);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof SocialChallengesActivity) {
                    ((SocialChallengesActivity)activity).refreshFragment();
                }
            }
            // Whichever path was taken, the new challenge's show time becomes currentShowTime and
            // saving is armed, so the next persist can sync it.
            updateShowTime(challenge, DateUtils2.getNowIsoString());
            shouldSaveShowTime = true;
        } else {
            reload();
        }
    }

    public void onEventMainThread(ChallengeCreatedEvent challengeCreatedEvent) {
        onChallengeCreated(challengeCreatedEvent.getSocialChallenge());
        selectChallengesPage();
        // Removing the sticky event after handling stops it from being delivered again to later
        // sticky registrations.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(challengeCreatedEvent);
    }

    @Override
    public void onResume() {
        // This registers before super.onResume, so the base check finds the fragment already
        // registered and skips registerSticky.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Persisting after unregistering means leaving the screen can sync the seen time once.
        persistCurrentShowTime();
    }

    private void persistCurrentShowTime() {
        // The sync runs only when a show time is known, the value changed and saving is armed, and
        // it disarms itself so each arming leads to at most one sync.
        if (!SafeValues.isTextEmpty(currentShowTime)
                && !MainApplication.getInstance().getSettings().getChallengesSeenTime().equals(currentShowTime)
                && shouldSaveShowTime) {
            shouldSaveShowTime = false;
            ChallengeService.getInstance().syncChallengeSeenTime(currentShowTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the fragment becomes visible, saving is armed again.
            // persistCurrentShowTime runs on both visible and hidden calls, so switching tabs can
            // also trigger the sync.
            shouldSaveShowTime = true;
            MainApplication.getInstance().getAnalyticsTracker().track(
                    ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                    TrackingState.of(this.getClass(), this.getClass()));
        }
        persistCurrentShowTime();
    }
}
