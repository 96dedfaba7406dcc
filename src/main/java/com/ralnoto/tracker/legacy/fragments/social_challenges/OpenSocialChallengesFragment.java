/*
 * Lists challenges from ChallengeService.fetchActiveChallenges inside the base fragment's loading
 * and error flow. It supplies its own empty-state strings and the shared social_challenges menu.
 * It logs a screen-open analytics event keyed by its own class each time it becomes visible to the
 * user.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenges;

import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.StringRes;

import app.analytics.events.ScreenEventType;
import app.challenge.ChallengeService;
import app.net.links.NetworkClients;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;

import io.reactivex.disposables.Disposable;

import java.util.Comparator;

public class OpenSocialChallengesFragment extends BaseSocialChallengesFragment {

    /**
     * Kept as one instance and handed to fetchActiveChallenges with each new request.
     */
    private final Comparator<SocialChallenge> comparator = new SocialChallenge.EndDateNameComparator();

    @Override
    protected Disposable createRequest(ChallengeService challengeService) {
        // Loads at most 250 challenges on the IO scheduler, and the callbacks are then switched to
        // the scheduler from io.reactivex.android.schedulers.AndroidSchedulers before the views are touched.
        return challengeService.fetchActiveChallenges(250, this.comparator)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ChallengesResult>() {
                    @Override
                    public void onNext(ChallengesResult challengesResult) {
                        // getData may be null or empty; the base onChallengesLoaded turns both
                        // cases into the empty message.
                        onChallengesLoaded(challengesResult.getData());
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The base class logs the exception and shows the generic load-error text.
                        showLoadError(error);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    @StringRes
    protected int getEmptyMessageRes() {
        // The resource the base createAdapter gives to ChallengeAdapter.
        return StringIds.open_challenges_list_message;
    }

    @Override
    public String getEmptyMessage() {
        // The text shown when the active-challenges result has no items.
        return getString(StringIds.open_challenges_empty_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating before calling super adds the create, refresh and search entries that the base
        // fragment handles.
        inflater.inflate(MenuIds.social_challenges, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Both referrer and screen in the TrackingState are this fragment's class, so each
            // subclass is reported separately.
            MainApplication.getInstance().getAnalyticsTracker().track(
                    ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                    TrackingState.of(this.getClass(), this.getClass()));
        }

    }
}
