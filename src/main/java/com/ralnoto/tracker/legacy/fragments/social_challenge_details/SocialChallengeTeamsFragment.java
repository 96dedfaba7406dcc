/*
 * Lists the teams of one social challenge and returns the team the user taps to the calling
 * activity. Loading fetches and refreshes the challenge and stores it in challenge, then fetches
 * its teams. When a team ID was passed in, the list is narrowed to that team. Refresh replaces any
 * running load and runs on creation, on the refresh item and on each RefreshEvent. Join handling
 * checks the challenge kind and asks ChallengeService about the participant; when that check
 * returns false it opens the team picker, first showing a disclaimer from the injected
 * VisibilityRepository when the config enables it and the challenge is not shared.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.ScreenEventType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.cardlist.TeamAdapter;
import app.cardlist.TeamClickListener;

import app.challenge.ChallengeService;

import app.resources.AppConfig;
import app.resources.MainApplication;
import com.ralnoto.tracker.R;
import com.ralnoto.tracker.R2;
import com.ralnoto.tracker.legacy.activities.CreateChallengeActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeTeamsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeamsResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import decor.SplitDecoration;

import app.di4.ComponentEntryPoint;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import de.greenrobot.event.EventBus;

import io.reactivex.ObservableSource;

import app.chat.MessageItemDecoration;

import java.util.List;

import javax.inject.Inject;

import app.listeners.Refreshable;

import app.net.links.NetworkClients;

import observers.ResultObserver;

import org.parceler.Parcels;

import schedulers.AndroidSchedulers;

import app.labels.VisibilityRepository;

public class SocialChallengeTeamsFragment extends AdapterListFragment implements Refreshable, TeamClickListener {
    /**
     * These key strings match the details fragment's; KEY_TEAM is the result extra under which a
     * picked team is returned.
     */
    private static final String KEY_CHALLENGE_ID = "ChallengeUtils:KEY_CHALLENGE_ID";
    private static final String KEY_CHALLENGE_NAME = "ChallengeUtils:KEY_CHALLENGE_NAME";
    private static final String KEY_CHALLENGE_TEAM_ID = "ChallengeUtils:KEY_CHALLENGE_TEAM_ID";
    private static final String KEY_TEAM = "ChallengeUtils:KEY_TEAM";

    @BindView(R2.id.join_button)
    Button joinButton;

    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R2.id.error_text_view)
    TextView mErrorTextView;

    private Unbinder unbinder;

    /**
     * Read from the arguments in onCreate; it stays null when the key is missing.
     */
    protected String challengeId;

    /**
     * When non-empty, the list is narrowed to the one team with this ID; it is also passed on to
     * the team picker.
     */
    protected String teamId;

    /**
     * Injected in onCreateView, so loadDisclaimer can only work after the view has been created.
     */
    @Inject
    VisibilityRepository challengeVisibility;

    /**
     * Holds the list load and the disclaimer text request. clear() disposes them but keeps the
     * container usable, so refresh can add a new load right after clearing.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds the participant check; it sits outside disposables, so refresh does not cancel it.
     */
    private Disposable loadDisposable;

    /**
     * Set as a side effect of each load in applyChallenge; the join and picker paths read it and
     * depend on a load having succeeded.
     */
    protected SocialChallenge challenge;

    private TeamAdapter<ChallengeTeam> adapter;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_challenge_teams;
    }


    /**
     * The name only feeds the toolbar title, while the challenge ID and team ID are kept in
     * fields.
     */
    public static SocialChallengeTeamsFragment newInstance(String id, String name, String teamId) {
        SocialChallengeTeamsFragment socialChallengeTeamsFragment = new SocialChallengeTeamsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CHALLENGE_ID, id);
        arguments.putString(KEY_CHALLENGE_NAME, name);
        arguments.putString(KEY_CHALLENGE_TEAM_ID, teamId);

        socialChallengeTeamsFragment.setArguments(arguments);
        return socialChallengeTeamsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);


        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(KEY_CHALLENGE_ID)) {
                challengeId = arguments.getString(KEY_CHALLENGE_ID);
            }

            if (arguments.containsKey(KEY_CHALLENGE_NAME)) {
                String challengeName = arguments.getString(KEY_CHALLENGE_NAME);

                // An empty name leaves the toolbar title unchanged.
                if (!TextUtils.isEmpty(challengeName)) {

                    setToolbarTitle(challengeName);
                }
            }


            if (arguments.containsKey(KEY_CHALLENGE_TEAM_ID)) {
                teamId = arguments.getString(KEY_CHALLENGE_TEAM_ID);
            }
        }

        // The first load starts here, before the view exists; onCreateView calls refresh again,
        // which disposes this load and starts another.
        refresh();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        ((ComponentEntryPoint) view.getContext().getApplicationContext())
                .getComponentBuilder()
                .inject(this);

        refresh();

        return view;
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {

        // This fragment is the adapter's listener, so tapping a team calls onTeamClick.
        adapter = new TeamAdapter<>(getActivity(), getEmptyTextResId());
        adapter.setListener(this);
        getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));
        getRecyclerView().addItemDecoration(new MessageItemDecoration(adapter));
        return adapter;
    }

    @Override
    public void onTeamClick(ChallengeTeam team) {

        // The chosen team goes back as RESULT_OK, wrapped with Parceler under KEY_TEAM, and the
        // activity closes.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_TEAM, Parcels.wrap(team)));
        getActivity().finish();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing here cancels loads whose results would otherwise touch views that are about to
        // be unbound.
        disposables.clear();

        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.challenge_teams_activity_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Info and create-new are always hidden here.
        menu.findItem(R.id.menu_item_show_info).setVisible(false);
        menu.findItem(R.id.action_create_new).setVisible(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true, so the event does not go on to the superclass.
        if (item.getItemId() == R.id.action_create_new) {
            openCreateChallenge();
            return true;
        } else if (item.getItemId() == R.id.menu_item_refresh) {
            onRefreshRequested();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The isRegistered guard stops a second registration when onResume runs again before
        // onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }


    protected void openCreateChallenge() {
        CreateChallengeActivity.start(getActivity());
    }


    protected void onJoinButtonClicked() {
        // Nutrition challenges must also pass the start-time check, photo challenges go straight
        // to the participant check, and any other kind opens the team picker directly.
        if (ChallengeUtils.isNutritionChallenge(challenge)) {
            if (ChallengeUtils.validateStartTime(getContext(), challenge)) {
                checkParticipant();
            }
        } else if (challenge.isPhotoChallenge()) {
            checkParticipant();
        } else {
            openTeamPicker();
        }
    }


    private void checkParticipant() {

        // A newer check disposes the earlier one, so only one participant check is active at a
        // time.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        // Any earlier check is disposed first, so only one participant check runs at a time.
        // Errors are logged and shown to the user.
        loadDisposable = ChallengeService.getInstance()
                .checkDeletedChallengeParticipant(challenge)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onJoinResult, e -> ApiErrors.showErrorUnlessOffline(e, getView(), null));
    }


    private void openTeamPicker() {

        // When the disclaimer is enabled and the challenge is not shared, the picker is opened
        // from the dialog's positive action instead of here.
        if (AppConfig.isChallengeDisclaimerEnabled()
                && ChallengeUtils.isNotShared(this.challenge)) {

            loadDisclaimer(getActivity());

        } else {

            // Request code 1; the host activity receives the picker's result.
            getActivity().startActivityForResult(
                    SocialChallengeTeamsActivity.newIntent(getActivity(),
                            challenge.getId(), challenge.getName(), teamId), 1);
        }
    }


    private void onJoinResult(Boolean joined) throws Exception {
        // A false result opens the picker; a true result only shows the photo or general join
        // message, depending on the challenge kind.
        if (!joined) {

            openTeamPicker();

        } else {

            final int textId = challenge.isPhotoChallenge() ? R.string.join_photo_challenge_message : R.string.join_challenge_message;

            ToastUtils.showToast(getContext(), textId);
        }
    }


    protected void onRefreshRequested() {
        // Drops the cached teams query before reloading, so the reload is not served that cached
        // entry.
        QueryCache.instance.invalidate(FetchRequest.GET_CHALLENGE_TEAMS);
        refresh();
    }


    protected Disposable loadTeams() {
        return ChallengeService.getInstance()
                .fetchAndRefreshChallenge(challengeId)
                .flatMap(this::applyChallenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeTeamsResult>() {
                    @Override
                    public void onNext(ChallengeTeamsResult teamsResult) {
                        showTeams(teamsResult.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from either fetch ends the stream and shows the load-error
                        // message.
                        showLoadError(e);
                    }

                    @Override
                    public void onComplete() {
                        // ignore
                    }
                });
    }


    private ObservableSource<ChallengeTeamsResult> applyChallenge(SocialChallenge socialChallenge) throws Exception {

        challenge = socialChallenge;

        return ChallengeService.getInstance()
                .fetchChallengeTeams(challenge);
    }


    protected void showTeams(@Nullable List<? extends ChallengeTeam> teams) {
        showList();


        // A null list and an empty list both show the no-teams message instead of an empty
        // adapter.
        if ((teams == null || teams.isEmpty())) {

            showErrorMessage(getString(R.string.no_teams_message));

        } else {


            // Example: teamId "t2" with teams t1, t2 and t3 leaves only t2; when no ID matches,
            // the adapter gets an empty list rather than the no-teams message.
            if (!SafeValues.isTextEmpty(teamId)) {
                teams = CollectionUtils.filter(teams, this::isSelectedTeam);
            }

            setTeams(teams);
        }
    }


    private boolean isSelectedTeam(ChallengeTeam team) {
        // Matching uses equals on the team's ID, so it is exact and case-sensitive.
        return team.getId().equals(teamId);
    }


    public SocialChallenge getChallenge() {
        return challenge;
    }


    protected void showLoadError(Throwable e) {
        AppLog.logException(e);
        showErrorMessage(getString(R.string.teams_load_error));
    }


    protected void showErrorMessage(String message) {
        // An empty message falls back to the generic load-error text.
        String errorText = TextUtils.isEmpty(message) ? getString(R.string.teams_load_error) : message;
        ApiErrors.showErrorAndHide(recyclerView, mProgressBar,
                mErrorTextView, errorText);
    }


    @StringRes
    protected int getEmptyTextResId() {
        return R.string.teams_empty_list_text;
    }


    protected void setTeams(@NonNull List<? extends ChallengeTeam> items) {
        adapter.replaceItems(items);
    }


    protected void showList() {
        // showTeams calls this first, so an empty result is switched from the list to the message
        // view right after.
        mProgressBar.setVisibility(View.GONE);
        getRecyclerView().setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
    }


    @Override
    public void refresh() {
        // Clearing first disposes any running load, so a stale result cannot overwrite a newer
        // one; it also cancels a pending disclaimer request held in the same container.
        disposables.clear();
        disposables.add(loadTeams());
    }


    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();

        // The participant check lives outside the composite, so it is disposed on its own.
        if (loadDisposable != null) {

            loadDisposable.dispose();
        }
    }


    public void loadDisclaimer(@NonNull FragmentActivity activity) {

        // Challenges shared with the user ask for the PRIVATE disclaimer text, and all others ask
        // for PUBLIC.
        final VisibilityRepository.Visibility visibility = ChallengeUtils.isSharedWithUser(challenge)
                ? VisibilityRepository.Visibility.PRIVATE
                : VisibilityRepository.Visibility.PUBLIC;

        // The request is added to disposables, so a refresh or view teardown cancels it before the
        // dialog opens.
        disposables.add(challengeVisibility.getDisclaimerText(visibility)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> showDisclaimerDialog(activity, v), this::onDisclaimerError));
    }


    private void showDisclaimerDialog(FragmentActivity activity, OptionalValue value) throws Exception {

        // An analytics event tagged with this screen's name is recorded each time the dialog is
        // shown.
        MainApplication.getInstance().getAnalyticsTracker()
                .track(ScreenEventType.CHALLENGE_DISCLAIMER_SHOWN, TrackingState.ofRootActivityName(getString(R.string.challenge_teams_screen_name)));

        DialogHelper.getInstance().showOkCancelDialogWithLabels(activity,
                getString(R.string.challenge_disclaimer_title), (String) value.value,
                (dialog, id) -> onTeamPickerConfirmed(dialog, id),
                R.string.challenge_disclaimer_positive_button, R.string.challenge_disclaimer_negative_button);
    }


    private void onTeamPickerConfirmed(DialogInterface dialogInterface, int id) {
        // The same picker launch as the direct path in openTeamPicker, with request code 1.
        getActivity().startActivityForResult(SocialChallengeTeamsActivity.newIntent(getActivity(),
                challenge.getId(), challenge.getName(), teamId), 1);
    }


    private void onDisclaimerError(Throwable throwable) throws Exception {
        // On a disclaimer load failure the error is shown on the fragment's view, and the picker
        // is not opened.
        ApiErrors.showResolvedError(throwable, getView(), null);
    }
}
