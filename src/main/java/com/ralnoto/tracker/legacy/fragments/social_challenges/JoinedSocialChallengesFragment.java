/*
 * Fills the base challenge list from ChallengeService.fetchChallengesEndingBefore and supplies the
 * empty-state texts and the social_challenges menu. When the fragment becomes visible it logs a
 * screen-open analytics event named after the social challenges screen string.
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

public class JoinedSocialChallengesFragment extends BaseSocialChallengesFragment {

    /**
     * A single comparator instance is kept and passed to the service on every reload.
     */
    private final Comparator<SocialChallenge> comparator = new SocialChallenge.EndDateNameComparator();

    @Override
    protected Disposable createRequest(ChallengeService challengeService) {
        // The fetch runs on the network IO scheduler and results return on the Android main
        // thread. Data goes to onChallengesLoaded and failures go to showLoadError; completion
        // does nothing extra.
        return challengeService.fetchChallengesEndingBefore(250, this.comparator)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ChallengesResult>() {
                    @Override
                    public void onNext(ChallengesResult challengesResult) {
                        onChallengesLoaded(challengesResult.getData());
                    }

                    @Override
                    public void onError(Throwable error) {
                        showLoadError(error);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    @StringRes
    protected int getEmptyMessageRes() {
        // Passed to the adapter in the base createAdapter.
        return StringIds.joined_challenges_list_message;
    }

    @Override
    public String getEmptyMessage() {
        // Shown by the base onChallengesLoaded when the result is null or empty.
        return getString(StringIds.joined_challenges_empty_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated before the super call so that the base fragment's menu handling
        // sees its items.
        inflater.inflate(MenuIds.social_challenges, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracking fires on each switch to visible, with a TrackingState built from the localized
        // screen name.
        if (isVisibleToUser) {
            MainApplication.getInstance().getAnalyticsTracker().track(
                    ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                    TrackingState.ofRootActivityName(MainApplication.getInstance().getString(StringIds.social_challenges_screen_name)));
        }
    }
}
