/*
 * Turns one of four identifiers (a challenge, participant, medium or team id) into a loaded
 * challenge and passes it to the hosting SocialChallengesDetailsActivity. onActivityCreated copies
 * whichever ids are non-empty from the arguments and calls refresh. While challengeId is null,
 * refresh starts lookups for the other ids. Each lookup that finds a challenge id stores it and
 * calls refresh again, which then fetches the challenge. The subscription field holds the latest
 * request and is disposed before each new one and on teardown, and RefreshEvent is handled only
 * between onResume and onStop.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.challenge.ChallengeService;
import app.listeners.Refreshable;
import app.net.links.NetworkClients;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import observers.ResultObserver;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SocialChallengesHookFragment extends BaseFragment implements Refreshable {

    /**
     * Bound in onCreateView and nulled by unbind in onDestroyView, so these views are usable only
     * while the view exists.
     */
    @BindView(ViewIds.progress_bar)
    ProgressBar mProgressBar;
    @BindView(ViewIds.error_text)
    TextView mErrorTextView;

    private Unbinder unbinder;
    /**
     * Holds the latest request started. refresh and both destroy callbacks dispose it.
     */
    private Disposable subscription;
    /**
     * Filled from the arguments in onActivityCreated. challengeId is also overwritten by each
     * lookup that resolves an id.
     */
    private String challengeId, participantId, mediumId, teamId;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_social_challenges_hook;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // True when at least one of the four keys holds a non-empty string. A key that is absent
        // or holds an empty string counts as missing.
        boolean hasArguments = getArguments() != null
                && (!TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_ID"))
                || !TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID"))
                || !TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_MEDIUM_ID"))
                || !TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID")));
        // Only non-empty values are copied, so a field stays null for a key given as an empty
        // string.
        if (hasArguments) {
            if (!TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_ID"))) {
                challengeId = getArguments().getString("ChallengeUtils:KEY_CHALLENGE_ID");
            }
            if (!TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID"))) {
                participantId = getArguments().getString("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID");
            }
            if (!TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_MEDIUM_ID"))) {
                mediumId = getArguments().getString("ChallengeUtils:KEY_CHALLENGE_MEDIUM_ID");
            }
            if (!TextUtils.isEmpty(getArguments().getString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID"))) {
                teamId = getArguments().getString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID");
            }
            refresh();
        } else {
            // With no usable id no request is made, and the load error text is shown.
            ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
        }
    }

    /**
     * The challenge is passed on only when the host is a SocialChallengesDetailsActivity. Under
     * any other host the loaded challenge is dropped.
     */
    private void openChallengeDetails(@NonNull SocialChallenge challenge) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SocialChallengesDetailsActivity) {
            ((SocialChallengesDetailsActivity) activity).showChallenge(challenge);
        }
    }

    /**
     * On success the challenge goes to openChallengeDetails. On failure the toast appears only for
     * errors that ApiErrors does not treat as I/O errors, while the load error text is shown for
     * every failure.
     */
    public Disposable loadChallenge(@NonNull String challengeId) {
        return ChallengeService.getInstance()
                .fetchChallengeWithMedia(challengeId, true)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<SocialChallenge>() {
                    @Override
                    public void onNext(SocialChallenge challenge) {
                        openChallengeDetails(challenge);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!ApiErrors.isIoException(e)) {
                            ToastUtils.makeToast(getActivity(), getString(StringIds.load_error_toast));
                        }
                        ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }
                });
    }

    /**
     * Uses only the first entry of the result. Any exception while reading it is logged and the
     * error text is shown.
     */
    private Disposable loadParticipant(@NonNull String participantId) {
        return ChallengeService.getInstance()
                .fetchParticipantsByIdsQuery(participantId)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeParticipantResult>() {
                    @Override
                    public void onNext(ChallengeParticipantResult result) {
                        // Example: data [first, second] uses first's object id, while an empty
                        // data list or a null result shows the load error text.
                        if (result != null && SafeValues.isNotEmpty(result.getData())) {
                            try {
                                challengeId = result.getData().get(0).getObject().getId();
                                // A non-null id calls refresh again, which now takes the
                                // challengeId branch. A null id ends here without changing the
                                // views.
                                if (challengeId != null) {
                                    refresh();
                                }
                            } catch (Exception ex) {
                                AppLog.logException(ex);
                                hideStatus();
                                ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
                            }
                        } else {
                            hideStatus();
                            ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideStatus();
                        ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }
                });
    }

    /**
     * Unlike the participant and medium lookups, this one requires a non-empty id, not just a
     * non-null one, before refresh runs again. A team with no object, or one with an empty id,
     * leaves the views unchanged.
     */
    private Disposable loadTeam(@NonNull String teamId) {
        return ChallengeService.getInstance()
                .fetchChallengeTeamById(teamId)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeTeam>() {
                    @Override
                    public void onNext(ChallengeTeam team) {
                        if (team != null && team.getObject() != null) {
                            challengeId = team.getObject().getId();
                            if (!SafeValues.isTextEmpty(challengeId)) {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!ApiErrors.isIoException(e)) {
                            ToastUtils.makeToast(getActivity(), getString(StringIds.load_error_toast));
                        }
                        ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }
                });
    }

    /**
     * An absent medium arrives as an OptionalValue whose value is null. It is handled in onNext,
     * not as an error, and leaves the views unchanged.
     */
    private Disposable loadMedium(@NonNull String mediumId) {
        return ChallengeService.getInstance()
                .fetchMedium(mediumId)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<OptionalValue<Medium>>() {
                    @Override
                    public void onNext(OptionalValue<Medium> mediumOpt) {
                        Medium medium = mediumOpt.value;
                        if (medium != null && medium.getObject() != null) {
                            try {
                                challengeId = mediumOpt.value.getObject().getId();
                                if (challengeId != null) {
                                    refresh();
                                }
                            } catch (Exception ex) {
                                // An exception while reading the id is only logged. Unlike
                                // loadParticipant, no error text is shown.
                                AppLog.logException(ex);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideStatus();
                        ApiErrors.showErrorAndHide(mProgressBar, mProgressBar, mErrorTextView, getString(StringIds.load_error_message));
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }
                });
    }

    protected void reload() {
        refresh();
    }

    @Override
    public void refresh() {
        // Disposing first stops a response from the earlier request from reaching the views after
        // this one starts.
        showLoading();
        if (subscription != null) {
            subscription.dispose();
        }
        // A known challenge id skips the lookups. Otherwise each non-null lookup id (participant,
        // medium, then team) starts its own request, and subscription keeps only the last one
        // started. Trace with only participant id p: loadParticipant(p) reads id c from the first
        // entry, sets challengeId to c, and calls refresh, which disposes the participant request
        // and calls loadChallenge(c).
        if (challengeId != null) {
            subscription = loadChallenge(challengeId);
        } else {
            if (participantId != null) {
                subscription = loadParticipant(participantId);
            }
            if (mediumId != null) {
                subscription = loadMedium(mediumId);
            }
            if (!SafeValues.isTextEmpty(teamId)) {
                subscription = loadTeam(teamId);
            }
        }
    }

    private void hideStatus() {
        mProgressBar.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu in use must contain this item, because findItem returns null for an absent id
        // and setVisible would then throw.
        menu.findItem(ViewIds.hidden_menu_item).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh action triggers reload, but the return value is left to super for every
        // item, refresh included.
        if (item.getItemId() == ViewIds.action_refresh) reload();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps a repeated onResume without an onStop in between from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so RefreshEvent is handled only while the
        // fragment is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.dispose();
        }
        // After this, mProgressBar and mErrorTextView are null until onCreateView binds them
        // again.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also disposed in onDestroyView, so no response reaches views that ButterKnife has
        // already nulled.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * EventBus calls this on the main thread for each RefreshEvent posted while the fragment is
     * registered.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    /**
     * Each factory sets exactly one key, so onActivityCreated finds a single id. None of these
     * factories sets the medium key.
     */
    public static SocialChallengesHookFragment newInstanceByChallengeId(@NonNull String challengeId) {
        SocialChallengesHookFragment fragment = new SocialChallengesHookFragment();
        Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        fragment.setArguments(args);
        return fragment;
    }

    public static SocialChallengesHookFragment newInstanceByParticipantId(@NonNull String participantId) {
        SocialChallengesHookFragment fragment = new SocialChallengesHookFragment();
        Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID", participantId);
        fragment.setArguments(args);
        return fragment;
    }

    public static SocialChallengesHookFragment newInstanceByTeamId(@NonNull String teamId) {
        SocialChallengesHookFragment fragment = new SocialChallengesHookFragment();
        Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID", teamId);
        fragment.setArguments(args);
        return fragment;
    }
}
