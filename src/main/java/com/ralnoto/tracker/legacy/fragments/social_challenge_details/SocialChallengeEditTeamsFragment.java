/*
 * Shows the teams of one social challenge in a list and lets the user add teams while the
 * challenge has not started. The challenge id comes from the fragment arguments. refresh fetches
 * the challenge, stores it in the challenge field and then fetches that challenge's teams, with
 * the network work on the io scheduler and the results handled on the main thread. Confirming a
 * name in the add dialog posts a new team, appends it to the list and marks the host activity's
 * result as pending. Every request is kept in one CompositeDisposable that lives from onCreate to
 * onDestroy, and a RefreshEvent from the event bus also triggers refresh.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeEditTeamsActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeTeamDetailsActivity;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeamsResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.listeners.Refreshable;

import app.challenge.ChallengeService;

import app.cardlist.TeamAdapter;
import app.cardlist.TeamClickListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import decor.SplitDecoration;

import app.chat.MessageItemDecoration;

import app.net.links.NetworkClients;

import schedulers.AndroidSchedulers;

import observers.ResultObserver;

import app.dialog2.TextEntryDialog;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import de.greenrobot.event.EventBus;

public class SocialChallengeEditTeamsFragment extends AdapterListFragment implements Refreshable, TeamClickListener {

    @BindView(ViewIds.error_text)
    TextView mErrorTextView;
    @BindView(ViewIds.progress_bar)
    ProgressBar mProgressBar;
    private CompositeDisposable disposables;
    private Unbinder unbinder;
    private ChallengeService service;
    private Disposable loadSubscription;
    private Disposable addTeamSubscription;
    private TeamAdapter<ChallengeTeam> adapter;
    private String challengeId;
    private SocialChallenge challenge;
    private String lastTeamName;
    private MenuItem addTeamMenuItem;
    private List<String> teamNames = new ArrayList<>();
    /**
     * Only ADD mode is acted on, and other modes fall through. The name is kept in lastTeamName so
     * that the retry action shown on a failed add can submit it again.
     */
    private TextEntryDialog.OnConfirmListener teamNameListener = new TextEntryDialog.OnConfirmListener() {
        @Override
        public void onConfirm(TextEntryDialog.EditMode mode, int pos, String newValue) {
            switch (mode) {
                case ADD:
                    lastTeamName = newValue;
                    addTeam(newValue);
                    break;
            }
        }
    };

    /**
     * Stores the id under the same key that onCreate reads back. A fragment built without this key
     * keeps challengeId null.
     */
    public static SocialChallengeEditTeamsFragment newInstance(String challengeId) {
        SocialChallengeEditTeamsFragment fragment = new SocialChallengeEditTeamsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_social_challenge_edit_teams;
    }

    /**
     * Keeps the adapter in a field so that setTeams and the add-team callback both update the
     * instance that the list shows.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new TeamAdapter<>(getActivity(), getEmptyMessageRes());
        adapter.setListener(this);
        getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));
        getRecyclerView().addItemDecoration(new MessageItemDecoration(adapter));
        return adapter;
    }

    /**
     * Reads the challenge field, so a load must have finished first. On success it dismisses the
     * progress dialog, appends the team and calls updateParentActivity(true). On error the retry
     * click resubmits lastTeamName.
     */
    protected Disposable createAddTeamSubscription(ChallengeService service, String teamName) {
        return service.createChallengeTeam(teamName, challenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeTeam>() {
                    @Override
                    public void onNext(ChallengeTeam team) {
                        DialogHelper.getInstance().dismissProgress();
                        adapter.addItem(team);
                        updateParentActivity(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        DialogHelper.getInstance().dismissProgress();
                        ApiErrors.showErrorUnlessOffline(t, recyclerView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addTeam(lastTeamName);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null or empty name returns before any dialog or request. Any earlier add still in flight
     * is disposed, so only the latest request can append a team.
     */
    private void addTeam(@NonNull String teamName) {
        if (TextUtils.isEmpty(teamName)) return;
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        if (addTeamSubscription != null) {
            addTeamSubscription.dispose();
        }
        addTeamSubscription = createAddTeamSubscription(service, teamName);
        disposables.add(addTeamSubscription);
    }

    /**
     * Chains the challenge fetch into the teams fetch by way of flatMap. doOnSubscribe shows the
     * loading state, and doAfterTerminate hides the progress bar after either success or error.
     * onNext relies on the challenge field that loadChallengeTeams set during the chain.
     */
    protected Disposable createLoadTeamsSubscription(ChallengeService service) {
        return service.fetchChallengeById(challengeId)
                .flatMap(challenge -> loadChallengeTeams(service, challenge))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onLoadStarted)
                .doAfterTerminate(this::hideLoading)
                .subscribeWith(new ResultObserver<ChallengeTeamsResult>() {
                    @Override
                    public void onNext(ChallengeTeamsResult challengeTeamsResult) {
                        // The menu may not exist yet when the load finishes. onCreateOptionsMenu
                        // applies the same started-challenge rule once it is built.
                        if (addTeamMenuItem != null)
                            addTeamMenuItem.setVisible(!ChallengeUtils.hasStarted(challenge));
                        setToolbarTitle(challenge.getName());
                        showTeams(challengeTeamsResult.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        onLoadError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @StringRes
    protected int getEmptyMessageRes() {
        return StringIds.teams_empty_message;
    }

    protected void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Disposes the previous load first, so a slow earlier response cannot overwrite the list after
     * a newer refresh from the menu or the event bus.
     */
    @Override
    public void refresh() {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        loadSubscription = createLoadTeamsSubscription(service);
        disposables.add(loadSubscription);
    }

    /**
     * Runs inside flatMap, off the main thread. As a side effect it sets the challenge field that
     * onNext, onTeamClick and createAddTeamSubscription read later. The cached GET_CHALLENGE_TEAMS
     * entry is expired before the teams are fetched.
     */
    private io.reactivex.Observable<ChallengeTeamsResult> loadChallengeTeams(ChallengeService service, SocialChallenge challenge) throws Exception {
        SocialChallengeEditTeamsFragment.this.challenge = challenge;
        QueryCache.instance.expire(FetchRequest.GET_CHALLENGE_TEAMS);
        return service.fetchChallengeTeams(SocialChallengeEditTeamsFragment.this.challenge);
    }

    protected void onLoadError(Throwable t) {
        AppLog.logException(t);
        showErrorState();
    }

    protected void onRefreshRequested() {
        refresh();
    }

    private void onLoadStarted(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * A null list is shown as the error state. An empty list shows the adapter's empty message.
     */
    protected void showTeams(@Nullable List<? extends ChallengeTeam> teams) {
        if (teams == null) {
            recyclerView.setVisibility(View.GONE);
            showErrorState();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            mErrorTextView.setVisibility(View.GONE);
            setTeams(teams);
        }
    }

    /**
     * hideLoading restores only the progress bar. showTeams or showErrorState must therefore make
     * the list or the error text visible again.
     */
    protected void showLoading() {
        getRecyclerView().setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
    }

    protected void setTeams(@NonNull List<? extends ChallengeTeam> teams) {
        adapter.replaceItems(teams);
    }

    /**
     * The service is created here, before the first refresh. A refresh that ran earlier would pass
     * a null service to createLoadTeamsSubscription.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        service = new ChallengeService();
        refresh();
    }

    /**
     * The disposables are created here, not with the view, so they outlive a view recreation and
     * are disposed only in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null && args.containsKey("ChallengeUtils:KEY_CHALLENGE_ID")) {
            challengeId = args.getString("ChallengeUtils:KEY_CHALLENGE_ID");
        }
    }

    /**
     * If a challenge has already loaded, the add item's visibility is set at once. Otherwise the
     * load's onNext sets it later through addTeamMenuItem.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.social_challenge_edit_teams, menu);
        addTeamMenuItem = menu.findItem(ViewIds.action_add_team);
        if (challenge != null) {
            addTeamMenuItem.setVisible(!ChallengeUtils.hasStarted(challenge));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The load is disposed with the view because its callbacks touch the bound views, and unbind
     * then clears those fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    /**
     * EventBus calls this on the main thread for each RefreshEvent posted while the fragment is
     * registered.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_refresh) {
            onRefreshRequested();
            return true;
        } else if (item.getItemId() == ViewIds.action_add_team) {
            showAddTeamDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * action_extra is always hidden. The add item is hidden once the loaded challenge has started,
     * and it stays as inflated while no challenge has loaded.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.action_extra).setVisible(false);
        if (challenge != null && ChallengeUtils.hasStarted(challenge)) {
            menu.findItem(ViewIds.action_add_team).setVisible(false);
        }
    }

    /**
     * The isRegistered check prevents a second register call, which EventBus rejects for an object
     * that is already registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request code 5 is sent through the host activity. The challenge field is non-null here
     * because list items appear only after a load has set it.
     */
    @Override
    public void onTeamClick(ChallengeTeam team) {
        Intent intent = SocialChallengeTeamDetailsActivity.newIntent(getActivity(), team, challenge.getId());
        getActivity().startActivityForResult(intent, 5);
    }

    /**
     * Position -1 is passed because adding does not edit an existing entry.
     */
    private void showAddTeamDialog() {
        DialogHelper.getInstance().showListDialog(getActivity(), teamNames, TextEntryDialog.EditMode.ADD, -1, teamNameListener);
    }

    /**
     * The call has an effect only when the host is SocialChallengeEditTeamsActivity, and any other
     * host is ignored.
     */
    private void updateParentActivity(boolean shouldRefetch) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SocialChallengeEditTeamsActivity) {
            ((SocialChallengeEditTeamsActivity) activity).setResultPending(shouldRefetch);
        }
    }

    /**
     * Makes the error text visible, then gives the list, the progress bar, the error view and the
     * teams error message to ApiErrors.
     */
    private void showErrorState() {
        mErrorTextView.setVisibility(View.VISIBLE);
        ApiErrors.showErrorAndHide(recyclerView, mProgressBar, mErrorTextView, getString(StringIds.teams_error_message));
    }

}
