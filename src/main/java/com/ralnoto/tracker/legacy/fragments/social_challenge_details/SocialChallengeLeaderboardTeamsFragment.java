/*
 * Shows a challenge's teams, ranked by ChallengeTeam.RankComparator, inside the base teams screen.
 * loadTeams fetches the challenge, stores it, then fetches its sorted teams and passes them to
 * showTeams on the main thread. showTeams either fills the adapter or, for a user who is neither
 * the subject nor a participant, hides the list behind a message. onCreate reads the
 * team-only-ranking flag that newInstance writes, and createAdapter uses it to decide whether team
 * taps open the user details screen.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeService;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeUserDetailsActivity;
import com.ralnoto.tracker.legacy.adapters.social_challenges.SocialChallengeLeaderboardTeamsAdapter;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeamsResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import decor.SplitDecoration;

import io.reactivex.disposables.Disposable;

import observers.ResultObserver;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import java.util.List;

import app.resources.StringIds;

import app.chat.MessageItemDecoration;

public class SocialChallengeLeaderboardTeamsFragment extends SocialChallengeTeamsFragment {

    private final ChallengeTeam.RankComparator rankComparator = new ChallengeTeam.RankComparator();
    private SocialChallengeLeaderboardTeamsAdapter<ChallengeTeam> adapter2;
    /**
     * Stays false when the argument is absent. It is set in onCreate and read in createAdapter,
     * where true is passed to the adapter and also turns off team taps.
     */
    private boolean teamOnlyRanking = false;

    @Override
    protected Disposable loadTeams() {
        // Runs two requests in sequence: first the refreshed challenge, then its teams through
        // applyChallenge. Only the teams result reaches the observer, and a failure in either
        // request goes to showLoadError.
        return ChallengeService.getInstance().fetchAndRefreshChallenge(challengeId)
                .flatMap(challenge -> applyChallenge(challenge))
                .subscribeOn(NetworkClients.ioScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeTeamsResult>() {
                    @Override
                    public void onNext(ChallengeTeamsResult result) {
                        showTeams(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the challenge before requesting its teams, so showTeams, which reads the challenge
     * field, sees the challenge the teams were fetched for.
     */
    private io.reactivex.ObservableSource<ChallengeTeamsResult> applyChallenge(SocialChallenge challenge) throws Exception {
        this.challenge = challenge;
        return ChallengeService.getInstance().fetchChallengeTeamsSorted(challenge, rankComparator);
    }

    @Override
    protected void showTeams(@Nullable List<? extends ChallengeTeam> teams) {
        adapter2.setChallenge(getChallenge());
        showList();
        // Teams are listed only when the current user is the challenge subject or a participant.
        // Anyone else gets a hidden message whose text depends on whether the challenge has ended.
        if(ChallengeUtils.isSubjectCurrentUser(challenge) || challenge.isUserParticipant()) {
            // A null list counts as empty here, so setTeams, which takes a non-null list, is never
            // reached with null.
            if (SafeValues.isCollectionEmpty(teams)) {
                showErrorMessage(getString(StringIds.no_teams_message));
            } else {
                mErrorTextView.setVisibility(View.GONE);
                setTeams(teams);
            }
        } else {
            getRecyclerView().setVisibility(View.GONE);
            if(ChallengeUtils.isChallengeEnded(challenge)) {
                ApiErrors.showMessageHidingViews(recyclerView, mProgressBar, mErrorTextView, getString(StringIds.ended_challenge_hidden_message));
            } else {
                ApiErrors.showMessageHidingViews(recyclerView, mProgressBar, mErrorTextView, getString(StringIds.challenge_hidden_message));
            }
        }
        String status = (challenge.getStatus() != null) ? challenge.getStatus().toString() : "";
        // The join button shows for every status other than ACCEPTED and FINISHED. Example: a null
        // status becomes "", so isActive is true and the button is shown with its listener set.
        boolean isActive = !SocialChallenge.Status.ACCEPTED.toString().equals(status) && !SocialChallenge.Status.FINISHED.toString().equals(status);
        if(isActive) {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setOnClickListener(this::onJoinClicked);
        } else {
            joinButton.setVisibility(View.GONE);
        }
    }

    private void onJoinClicked(View view) {
        onJoinButtonClicked();
    }

    @Override
    protected void setTeams(@NonNull List<? extends ChallengeTeam> nonNull) {
        adapter2.setTeams(nonNull);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter2 = new SocialChallengeLeaderboardTeamsAdapter<>(getActivity(), teamOnlyRanking);
        if (getChallenge() != null) {
            adapter2.setChallenge(getChallenge());
            adapter2.notifyDataSetChanged();
        }
        // With team-only ranking no listener is set, so the adapter has no way to reach
        // onTeamClick.
        if (teamOnlyRanking) {
            adapter2.setListener(null);
        } else {
            adapter2.setListener(this);
        }

        getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));
        getRecyclerView().addItemDecoration(new MessageItemDecoration(adapter2));
        return adapter2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the team-only key is read, and only when present, so a missing key keeps the false
        // default. It is read before super.onCreate, so it is already set for any base-class code
        // that runs during that call.
        if (getArguments() != null) {
            if (getArguments().containsKey("ChallengeUtils:KEY_CHALLENGE_IS_TEAM_ONLY_RANKING")) {
                teamOnlyRanking = getArguments().getBoolean("ChallengeUtils:KEY_CHALLENGE_IS_TEAM_ONLY_RANKING");
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus calls this on the main thread for each RefreshChallengeLeaderboardEvent delivered
     * while the fragment is registered, and refresh reloads the list.
     */
    public void onEventMainThread(RefreshChallengeLeaderboardEvent event) {
        refresh();
        // Taken off as the leaderboard tab does: posting it again came straight back here, endlessly.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Packs the four values under string keys. Of these, only the team-only flag is read in this
     * class.
     */
    public static SocialChallengeLeaderboardTeamsFragment newInstance(String challengeId, String challengeName, boolean teamOnlyRankings, String teamId) {
        SocialChallengeLeaderboardTeamsFragment fragment = new SocialChallengeLeaderboardTeamsFragment();
        Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        args.putString("ChallengeUtils:KEY_CHALLENGE_NAME", challengeName);
        args.putString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID", teamId);
        args.putBoolean("ChallengeUtils:KEY_CHALLENGE_IS_TEAM_ONLY_RANKING", teamOnlyRankings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTeamClick(ChallengeTeam challengeTeam) {
        // Started from the host activity with request code 1, so the result goes to the activity's
        // onActivityResult rather than to this fragment.
        getActivity().startActivityForResult(
                SocialChallengeUserDetailsActivity.newIntent(
                        getActivity(), getChallenge().getId(), getChallenge().getName(), challengeTeam), 1);
    }
}
