/*
 * Shows a list of social challenges with loading, error and empty states, and leaves the request
 * and the empty-state texts to subclasses. The flow is always reload, then createRequest, then the
 * subclass observer, which calls onChallengesLoaded or showLoadError; each of these switches which
 * views are visible. The subscription field holds only the latest request, so a new reload
 * disposes the older one. challengeService is created in onActivityCreated before the first
 * reload, and views bound in onCreateView are released in onDestroyView. While registered on the
 * EventBus, a RefreshEvent triggers the same reload path.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeService;
import app.listeners.Refreshable;
import app.cardlist.ChallengeAdapter;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.CreateChallengeActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.challenges.template.CreateChallengeTemplateActivity;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SnackbarHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import decor.SplitDecoration;

import io.reactivex.disposables.Disposable;

import sync.SyncScheduler;

import app.util.TaskNames;

import app.chat.MessageItemDecoration;

import java.util.List;

public abstract class BaseSocialChallengesFragment extends AdapterListFragment implements ChallengeAdapter.ChallengeClickListener, Refreshable {
    /**
     * The public static key under which onChallengeClick stores the challenge name in the tracking
     * params; it is built from this base class's simple name, so every subclass uses the same key.
     */
    public static String challengeNameExtraKey = BaseSocialChallengesFragment.class.getSimpleName()
            + "TRACKING_STATE_CHALLENGE_NAME_KEY";

    /**
     * These four views are bound by ButterKnife.bind in onCreateView and set back to null when the
     * unbinder runs in onDestroyView.
     */
    @BindView(ViewIds.create_challenge_button)
    View createChallengeButton;

    @BindView(ViewIds.create_challenge_button_frame)
    View createChallengeButtonFrame;

    @BindView(ViewIds.error_text_view)
    TextView mErrorTextView;

    @BindView(ViewIds.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Assigned only in createAdapter, so getAdapter returns null until that has run.
     */
    private ChallengeAdapter<SocialChallenge> adapter;
    /**
     * Holds the request that is in flight or was last started; reload and onDestroy dispose it.
     */
    private Disposable subscription;
    private ChallengeService challengeService;
    private Unbinder unbinder;
    private TrackingState trackingState;

    /**
     * Read only in the empty branch of onChallengesLoaded, where it decides whether the
     * create-button frame is shown; it starts false and a subclass can switch it on.
     */
    protected Boolean showCreateButton = Boolean.FALSE;

    private void onCreateChallengeClicked(View v) {
        startCreateChallenge();
    }

    private void showError(String error) {
        ApiErrors.showErrorAndHide(getRecyclerView(), mProgressBar, mErrorTextView, error);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_social_challenges;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter gets the subclass's empty-message resource and this fragment as its
        // listener, so taps on items reach onChallengeClick.
        adapter = new ChallengeAdapter<>(getActivity(), getEmptyMessageRes());
        adapter.setListener(this);
        // Two decorations are added to the recycler each time createAdapter runs.
        getRecyclerView().addItemDecoration(new SplitDecoration(getActivity()));
        getRecyclerView().addItemDecoration(new MessageItemDecoration(adapter));
        return adapter;
    }

    protected ChallengeAdapter<SocialChallenge> getAdapter(){
        return this.adapter;
    }

    /**
     * Shows only the recycler and hides progress, error and the create-button frame;
     * onChallengesLoaded calls it first and then turns on whatever the result needs.
     */
    protected void showList() {
        mProgressBar.setVisibility(View.GONE);
        getRecyclerView().setVisibility(View.VISIBLE);
        createChallengeButtonFrame.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
    }

    @StringRes
    protected abstract int getEmptyMessageRes();

    public abstract String getEmptyMessage();

    /**
     * Opens a create screen only when local activity data exists, picking the template screen when
     * AppConfig enables templates. Otherwise it schedules the three catalog sync tasks and tells
     * the user the data is not ready.
     */
    protected void startCreateChallenge() {
        if (LocalDataStore.hasActivities()) {
            if (AppConfig.isChallengeTemplatesEnabled()){
                CreateChallengeTemplateActivity.start(getContext());
            } else {
                CreateChallengeActivity.start(getActivity());
            }
        } else {
            SyncScheduler.schedule(getActivity(), TaskNames.createDefault("SYNC_CATALOG_ACHIEVEMENTS_TASK"), TaskNames.createDefault("SYNC_CATALOG_ACTIVITIES_TASK"), TaskNames.createDefault("SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK"));
            // A snackbar needs an attached view, so when there is none the message falls back to a
            // toast on the application context.
            if (getView() != null) {
                SnackbarHelper.showMessage(getView(), getString(StringIds.challenge_data_not_ready));
            } else {
                ToastUtils.makeToast(MainApplication.getInstance(), getString(StringIds.challenge_data_not_ready));
            }
        }
    }


    protected void showLoadError(Throwable error) {
        AppLog.logException(error);
        showError(getString(StringIds.challenges_load_error));
    }

    public void refresh() {
        reload();
    }

    /**
     * Subclasses start the load here and return its Disposable; their callbacks are expected to
     * end in onChallengesLoaded or showLoadError.
     */
    protected abstract Disposable createRequest(ChallengeService challengeService);


    protected void onChallengesLoaded(@Nullable List<SocialChallenge> challenges) {
        showList();
        // A null or empty list shows the subclass's empty message through showError instead of
        // items. Because showList has just hidden the create-button frame, the frame reappears
        // only when showCreateButton is true.
        if (SafeValues.isCollectionEmpty(challenges)) {
            showError(getEmptyMessage());
            if (showCreateButton) {
                createChallengeButtonFrame.setVisibility(View.VISIBLE);
            }
        } else {
            setChallenges(challenges);
        }
    }

    protected void showLoading() {
        getRecyclerView().setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        createChallengeButtonFrame.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
    }

    protected void setChallenges(@NonNull List<? extends SocialChallenge> challenges) {
        this.adapter.replaceItems(challenges);
    }

    public void reload() {
        showLoading();
        // Disposing the previous request first keeps a slower, older response from overwriting the
        // list that the new request fills.
        if (this.subscription != null) this.subscription.dispose();
        this.subscription = createRequest(this.challengeService);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reload passes this field to createRequest, so it has to be set before the first reload.
        this.challengeService = new ChallengeService();
        reload();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the parent has inflated the view; the unbinder is kept so
        // onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        createChallengeButton.setOnClickListener(this::onCreateChallengeClicked);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onActivityCreated never ran reload, subscription is still null here and there is
        // nothing to dispose.
        if (this.subscription != null) this.subscription.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    /**
     * EventBus calls this method on the main thread because of its name, so a posted RefreshEvent
     * can reload and touch views directly.
     */
    public void onEventMainThread(RefreshEvent event){
        reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_create_challenge) {
            startCreateChallenge();
            return true;
        } else if (item.getItemId() == ViewIds.action_refresh) {
            refresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The search item belongs to a shared menu and is hidden here only when that menu contains
        // it.
        MenuItem itemSearch = menu.findItem(ViewIds.action_search);
        if (itemSearch != null) {
            itemSearch.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering twice makes EventBus throw, hence the check; registerSticky also delivers
        // sticky events that were posted earlier.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means no refresh events arrive while the fragment is stopped.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChallengeClick(SocialChallenge challenge) {
        // A new TrackingState is built for each click, recording this fragment's class as the
        // referrer and the challenge name under challengeNameExtraKey.
        trackingState = new TrackingState();
        trackingState.setRefer(getClass());
        trackingState.getParams().putString(challengeNameExtraKey, challenge.getName());
        // The details screen is started through the host activity, so the result goes back to the
        // activity and not to this fragment.
        getActivity().startActivityForResult(SocialChallengesDetailsActivity.createIntentWithTracking(getActivity(), challenge.getId(), trackingState), 2);
    }
}
