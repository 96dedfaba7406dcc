/*
 * Lets the user rename one challenge team, or remove it from the menu after a confirmation dialog.
 * The team comes from the creation arguments or, after recreation, from saved state. The challenge
 * ID opens a subscription to the challenge, so the edit item can be hidden once the challenge has
 * started. The done button validates the name and builds a team from the form plus the loaded
 * team's links. That team goes to ChallengeService.updateChallengeTeam, while the confirmed menu
 * action sends the loaded team to deleteChallengeTeam. Each request shows a progress dialog, is
 * cancelled by a newer request of the same kind, and on success shows a toast, sets result code 4
 * and finishes the host activity.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.challenge.ChallengeService;

import com.ralnoto.tracker.R;
import com.ralnoto.tracker.R2;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import de.greenrobot.event.EventBus;

import app.listeners.Refreshable;

import app.net.links.NetworkClients;

import observers.ResultObserver;

import org.parceler.Parcels;

import retrofit2.Response;

import schedulers.AndroidSchedulers;

public class SocialChallengeTeamDetailsFragment extends BaseFragment implements
        Refreshable {

    private static final String KEY_CHALLENGE_ID = "ChallengeUtils:KEY_CHALLENGE_ID";
    private static final String KEY_TEAM = "ChallengeUtils:KEY_TEAM";
    /**
     * Saved-state key for the team, kept apart from the KEY_TEAM argument key; restoreTeam reads
     * one or the other depending on whether a saved bundle exists.
     */
    private static final String KEY_TEAM_STATE = "SocialChallengeTeamDetailsFragment:KEY_TEAM";
    /**
     * These views are set by ButterKnife in onCreateView and cleared by the unbinder in
     * onDestroyView, so they are null before binding and after unbind.
     */
    @BindView(R2.id.challenge_create_team_field_team_name)
    EditText mNameEditText;
    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R2.id.root_view)
    View mRootView;
    @BindView(R2.id.error_text_view)
    TextView mErrorTextView;
    private Unbinder unbinder;

    /**
     * The team being edited, restored in onCreate; its links are copied into each team built from
     * the form, and it is the team sent to the delete request.
     */
    private ChallengeTeam team;
    /**
     * Latest value from the challenge subscription; it stays null until the first emission.
     */
    private SocialChallenge challenge;
    private String challengeId;

    /**
     * This field holds the create request. submitCreate disposes whichever one it currently holds.
     */
    private Disposable createDisposable;
    /**
     * Subscription to challenge updates, started in onCreate only when a challenge ID is known and
     * disposed in onDestroy.
     */
    private Disposable challengeDisposable;
    /**
     * Holds the current delete request; submitUpdate disposes the previous one before starting
     * another.
     */
    private Disposable updateDisposable;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_challenge_team_details;
    }


    /**
     * The arguments carry the team, wrapped with Parceler under KEY_TEAM, and the challenge ID;
     * onCreate reads both back.
     */
    public static SocialChallengeTeamDetailsFragment newInstance(ChallengeTeam team, String challengeId) {
        SocialChallengeTeamDetailsFragment fragment = new SocialChallengeTeamDetailsFragment();

        Bundle args = new Bundle();

        args.putParcelable(KEY_TEAM, Parcels.wrap(team));
        args.putString(KEY_CHALLENGE_ID, challengeId);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // On recreation the team comes from saved state, otherwise from the arguments.
        team = restoreTeam(savedInstanceState);

        Bundle arguments = getArguments();

        // The arguments win over saved state for the challenge ID; saved state is read only when
        // the arguments lack the key.
        if (arguments != null && arguments.containsKey(KEY_CHALLENGE_ID)) {

            challengeId =arguments.getString(KEY_CHALLENGE_ID);

        } else if (savedInstanceState != null) {

            challengeId = savedInstanceState.getString(KEY_CHALLENGE_ID);

        }

        // Without an ID no subscription is made, so challenge stays null and the edit item stays
        // shown.
        if (!TextUtils.isEmpty(challengeId)) {

            // Each emission replaces challenge and rebuilds the options menu; subscription errors
            // are only logged.
            challengeDisposable = ChallengeService.getInstance().subscribeChallenge(challengeId,
                    this::onChallengeLoaded, AppLog::logException);

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding needs the view the base class has just inflated; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    private void onChallengeLoaded(SocialChallenge value) throws Exception {
        challenge = value;

        // This makes onPrepareOptionsMenu run again, so the edit item's visibility follows the
        // newly loaded challenge.
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Info and refresh are always hidden on this screen.
        menu.findItem(R.id.menu_item_show_info).setVisible(false);
        menu.findItem(R.id.menu_item_refresh).setVisible(false);

        // The edit item is hidden only when the challenge has started. A null challenge or a
        // check that throws leaves it visible.
        if (hasChallengeStarted(challenge)) {

            menu.findItem(R.id.edit_item).setVisible(false);

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.challenge_create_team_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_item) {
            // The edit item only opens the confirmation dialog; the request itself is sent from
            // onUpdateConfirmed. The event still goes on to the superclass.
            showUpdateConfirmDialog();
        }

        return super.onOptionsItemSelected(item);
    }


    private boolean hasChallengeStarted(@Nullable SocialChallenge challenge) {
        if (challenge == null) {
            return false;
        }

        try {
            return ChallengeUtils.isStartDatePast(challenge);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return false;
    }


    @OnClick(R2.id.create_button)
    @SuppressWarnings("unused")
    protected void onDoneButtonClicked() {
        // An empty name stops here with a message on the root view, and nothing is sent.
        if (validateName()) {
            submitCreate(buildTeamFromForm());
        }
    }


    @OnClick(R2.id.cancel_button)
    @SuppressWarnings("unused")
    protected void onCancelButtonClicked() {
        // Cancel closes the host activity without setting a result.
        getActivity().finish();
    }


    private void submitCreate(ChallengeTeam team) {
        // The progress dialog is shown before the request starts, and both the success and the
        // error handler dismiss it.
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());

        if (createDisposable != null) {

            createDisposable.dispose();

        }

        // This replaces any earlier create request stored in the same field.
        createDisposable = createTeam(team);
    }


    private void submitUpdate(ChallengeTeam challengeTeam) {
        // Same pattern as submitCreate, but for the delete request held in updateDisposable.
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());

        if (updateDisposable != null) {

            updateDisposable.dispose();

        }

        updateDisposable = updateTeam(ChallengeService.getInstance(), challengeTeam);
    }


    /**
     * Only the name and the links are set. The name comes straight from the text field and the
     * links from the loaded team, so team must already be set when the done button is used.
     */
    private ChallengeTeam buildTeamFromForm() {
        return new ChallengeTeam.Builder()
                .name(mNameEditText.getText().toString())
                .links(team.getLinks())
                .build();
    }


    private Disposable createTeam(@NonNull final ChallengeTeam team) {
        // The network call runs on the IO scheduler, and results arrive on the main thread, where
        // the dialog and the activity are touched.
        return ChallengeService.getInstance().updateChallengeTeam(team)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeTeam>() {
                    @Override
                    public void onNext(ChallengeTeam result) {
                        // The dialog is dismissed before the activity is finished.
                        DialogHelper.getInstance().dismissProgress();
                        finishWithResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        // The message offers a retry that runs onDoneButtonClicked again, so the
                        // name is read from the field and validated once more.
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        // ignore
                    }
                });
    }


    private Disposable updateTeam(@NonNull final ChallengeService service,
                                  @NonNull final ChallengeTeam team) {

        // On success a delete-success toast is shown, and then finishWithResult adds its own saved
        // toast, so two toasts appear.
        return service.deleteChallengeTeam(team)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<Response>() {
                    @Override
                    public void onNext(Response result) {
                        DialogHelper.getInstance().dismissProgress();
                        ToastUtils.makeToast(getActivity(), getString(R.string.team_delete_success));
                        finishWithResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        // Unless the device is offline, the error is shown on the root view with a
                        // retry action.
                        ApiErrors.showErrorUnlessOffline(e, mRootView, v -> retryUpdate(v));
                    }

                    private void retryUpdate(View v) {
                        // Retry uses the fragment's team field rather than the team passed to
                        // updateTeam; every shown call of submitUpdate passes that same field, so
                        // the two match.
                        submitUpdate(SocialChallengeTeamDetailsFragment.this.team);
                    }


                    @Override
                    public void onComplete() {
                        //ignore
                    }
                });
    }


    private boolean validateName() {
        Editable text = mNameEditText.getText();
        // TextUtils.isEmpty is true for a null Editable and for zero length; a name made only of
        // spaces passes.
        if (TextUtils.isEmpty(text)) {
            ApiErrors.showErrorRes(mRootView, R.string.team_name_empty_error);
            return false;
        }

        return true;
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any of the three subscriptions may still be null here if its request was never started.
        if (createDisposable != null) {
            createDisposable.dispose();
        }
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        if (challengeDisposable != null) {
            challengeDisposable.dispose();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the view fields bound in onCreateView, so no views are held after the view is
        // destroyed.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // team is null when neither the arguments nor saved state held one; the form and the title
        // then stay as inflated.
        if (team != null) {

            showTeam(team);
            setToolbarTitle(team.getName());

        }
    }


    private @Nullable
    ChallengeTeam restoreTeam(Bundle bundle) {
        // A null bundle means a first creation, so the team is read from the arguments.
        if (bundle == null) {
            Bundle args = getArguments();

            if (args == null) {
                return null;
            }

            Parcelable parcelable = args.getParcelable(KEY_TEAM);

            return Parcels.unwrap(parcelable);
        }

        // On recreation only the saved-state key is read, and the team in the arguments is ignored
        // even if present.
        Parcelable parcelable = bundle.getParcelable(KEY_TEAM_STATE);
        return Parcels.unwrap(parcelable);
    }


    private void fillNameField(@Nullable ChallengeTeam team) {
        if (team == null) {
            return;
        }

        mNameEditText.setText(team.getName());
    }


    private void showContent() {
        mProgressBar.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
    }


    private void showTeam(ChallengeTeam team) {
        showContent();

        fillNameField(team);
    }


    @Override
    public void refresh() {
    }


    private void showError(Throwable e) {
        // The save-error text is the message, and retry goes through onRetryClicked.
        ApiErrors.showErrorWithRetryUnlessOffline(e, mRootView,
                getString(R.string.team_save_error), view -> onRetryClicked(view));
    }


    private void onRetryClicked(View view) {
        onDoneButtonClicked();
    }


    private void onUpdateConfirmed(DialogInterface dialogInterface, int id) {
        submitUpdate(team);
    }


    /**
     * EventBus calls this on the main thread while the fragment is registered, that is from
     * onResume until onStop.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }


    private void finishWithResult(boolean onUpdate) {
        // The saved toast is shown on both paths; result code 4 is set only when onUpdate is true,
        // and both shown callers pass true.
        ToastUtils.showToast(getActivity(), R.string.team_saved);

        if (onUpdate) {
            getActivity().setResult(4);
        }

        getActivity().finish();
    }


    protected void showUpdateConfirmDialog() {
        // Only the positive action is wired, to onUpdateConfirmed, which submits the delete.
        DialogHelper.getInstance().showOkCancelDialog(getActivity(),
                getString(R.string.delete_team_dialog_title), getString(R.string.delete_team_dialog_message),
                (dialog, id) -> onUpdateConfirmed(dialog, id));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The team is saved under the state key and the challenge ID under the same key the
        // arguments use, so onCreate can restore both after recreation.
        outState.putParcelable(KEY_TEAM_STATE, Parcels.wrap(team));
        outState.putString(KEY_CHALLENGE_ID, challengeId);
    }

}
