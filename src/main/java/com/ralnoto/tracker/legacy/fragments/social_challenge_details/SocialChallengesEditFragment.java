/*
 * Loads one social challenge by id, fills an edit form with its name, description, end date and
 * header image, and saves the changes. refresh subscribes through ChallengeService, and
 * showChallenge stores the challenge and its start and end times, fills the fields and places a
 * header child fragment. A picked end date comes back through onActivityResult, either as a
 * target-fragment result or by direct calls from the Thai picker's listeners. On done, the input
 * is validated, then a full update is sent if the form differs from the loaded challenge, else
 * only a picked header is uploaded, else the activity just closes. Loading and both save paths
 * share one disposable, so starting any request cancels the one before it.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.layernet.thaidatetimepicker.date.DatePickerDialog;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeEditTeamsActivity;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;
import com.ralnoto.tracker.legacy.holders.UserHeaderData;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.UpdateChallengeRequest;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.listeners.Refreshable;
import app.net.links.NetworkClients;
import app.challenge.ChallengeService;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.dialog2.DatePickerDialog2;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import observers.ResultObserver;

import de.greenrobot.event.EventBus;

/**
 * Refreshes on an external refresh() call or on a RefreshEvent, which it only receives while
 * registered with EventBus between onResume and onStop.
 */
public class SocialChallengesEditFragment extends BaseFragment implements Refreshable {

    @BindView(ViewIds.nameEdit)
    EditText mNameEditText;

    @BindView(ViewIds.descriptionEdit)
    TextView mDescriptionEditText;

    @BindView(ViewIds.endDateText)
    TextView mEndDateTextView;

    @BindView(ViewIds.progressBar)
    ProgressBar mProgressBar;

    @BindView(ViewIds.rootView)
    View mRootView;

    @BindView(ViewIds.errorText)
    TextView mErrorTextView;

    @BindView(ViewIds.editTeamHolder)
    View mEditTeamHolder;

    /**
     * The same key is used in the arguments bundle and in saved state, so readChallengeId can read
     * the id from either.
     */
    private static final String KEY_CHALLENGE_ID = "ChallengeUtils:KEY_CHALLENGE_ID";
    /**
     * Used as the date picker's request code and checked in onActivityResult; only results with
     * this code change the end date.
     */
    private static final int REQUEST_CODE_NEW_END_DATE = 18;

    private String challengeId;
    /**
     * The end date the user currently chose, as a local timestamp. It is what validateInput checks
     * and what buildUpdateRequest sends.
     */
    private long chosenEndDate;
    /**
     * The raw picked millis, before local conversion. It seeds the date picker and is formatted
     * into the end date text, while chosenEndDate is the converted value that is validated and
     * sent.
     */
    private long selectedEndDate;
    private UserHeaderFragment headerFragment;
    /**
     * Set only in onHeaderPicked. When non-null, a header upload is pending, and it is also passed
     * along with a full update.
     */
    private Uri headerUri;
    private SocialChallenge challenge;
    /**
     * Challenge start in millis, set in showChallenge; onActivityResult rejects end dates before
     * it.
     */
    private long startTime;
    private Unbinder unbinder;
    /**
     * Shared by load, update and header upload; each starter disposes the previous request first,
     * and onDestroy disposes what is left.
     */
    private Disposable disposable;

    @NonNull
    public static SocialChallengesEditFragment newInstance(String challengeId) {
        // The id goes into the arguments so that readChallengeId finds it on first creation, when
        // there is no saved state.
        SocialChallengesEditFragment fragment = new SocialChallengesEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHALLENGE_ID, challengeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.socialChallengeEdit;
    }

    @Override
    public void refresh() {
        DialogHelper.getInstance().showProgressIfNotShowing(getContext());
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ChallengeService.getInstance().subscribeChallenge(challengeId,
                challenge -> showChallenge(challenge), throwable -> onLoadError(throwable));
    }

    private void onLoadError(Throwable throwable) {
        DialogHelper.getInstance().dismissProgress();
        // The retry action calls refresh again, so a failed load can be repeated from the error
        // view.
        ApiErrors.showErrorWithRetryUnlessOffline(throwable,
                mRootView,
                getString(StringIds.errorGeneric),
                view -> refresh());
    }

    /**
     * Both current callers pass true, so after a save the host activity always gets result code 4
     * before it finishes.
     */
    private void finishEditing(boolean reloadListOfChallenges) {
        ToastUtils.showToast(getActivity(), StringIds.challengeUpdated);
        if (reloadListOfChallenges) {
            getActivity().setResult(4);
        }
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreate has read challengeId and onCreateView has
        // bound the views that showChallenge writes to.
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result is dropped, so a cancelled picker leaves the end date as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        final UserHeaderFragment imageProvider = findHeaderFragment();
        // Forwards image picker results to the header fragment, but only while it is visible.
        if (imageProvider != null && imageProvider.isVisible()) {
            imageProvider.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == REQUEST_CODE_NEW_END_DATE) {
            final long date = intent.getExtras().getLong("bundle_key_current_date");
            final long localTimestamp = ChallengeUtils.toLocalTimestamp(date);
            // A pick that converts to the current chosenEndDate is ignored. Example: with
            // startTime 1,000, a localTimestamp of 900 only shows a toast and keeps the old date,
            // while 1,200 is stored.
            if (localTimestamp != chosenEndDate) {
                if (localTimestamp < startTime) {
                    ToastUtils.showToast(getContext(), StringIds.endDateTooEarly);
                } else {
                    // Both end date fields change together; the shown text comes from the raw
                    // pick, not the converted value.
                    chosenEndDate = localTimestamp;
                    selectedEndDate = date;
                    mEndDateTextView.setText(DateUtils2.formatDayMonthYear(new Date(selectedEndDate)));
                }
            }
        }
    }

    @OnClick(ViewIds.cancelButton)
    protected void onCancelButtonClicked() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Must run before onActivityCreated, whose refresh call needs challengeId.
        challengeId = readChallengeId(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // On first creation challenge is still null, so the team button call does nothing. On a
        // view recreated after loading, it restores the button state.
        unbinder = ButterKnife.bind(this, rootView);
        updateTeamButtonVisibility();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops load or save callbacks from reaching a destroyed fragment.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; the binding throws if it is unbound
        // twice.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    @OnClick(ViewIds.doneButton)
    protected void onDoneButtonClicked() {
        // This method is also the retry action in showError, so a failed save repeats validation
        // and the whole decision below.
        if (!validateInput()) {
            return;
        }
        // Drops cached challenge fetches so the next load reads fresh data after this edit.
        QueryCache.instance.invalidate(FetchRequest.GET_CHALLENGE);
        // The form is turned into a challenge only for comparison; the second buildUpdateRequest
        // call builds the request that is actually sent, which carries headerUri too.
        final SocialChallenge innerChallenge = buildUpdateRequest().toSocialChallenge();
        if (!ChallengeUtils.isSameChallenge(innerChallenge, challenge)) {
            submitUpdate(buildUpdateRequest());
        } else if (headerUri != null) {
            submitChallengeHeader(challenge);
        } else {
            getActivity().finish();
        }
    }

    @OnClick(ViewIds.editTeamButton)
    protected void onEditTeamButtonClicked() {
        // Needs a loaded challenge for its id; the team editor is started from the host activity
        // with request code 5.
        final Intent intent = SocialChallengeEditTeamsActivity.newIntent(getActivity(), challenge.getId());
        getActivity().startActivityForResult(intent, 5);
    }

    @OnClick(ViewIds.endDateButton)
    protected void onEndDatePickerClicked() {
        showEndDatePicker(REQUEST_CODE_NEW_END_DATE);
    }

    /**
     * EventBus calls this on the main thread for each posted RefreshEvent while the fragment is
     * registered.
     */
    public void onEventMainThread(RefreshEvent e) {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides three items of the edit menu inflated in onCreateOptionsMenu.
        menu.findItem(ViewIds.menuItemOne).setVisible(false);
        menu.findItem(ViewIds.menuItemTwo).setVisible(false);
        menu.findItem(ViewIds.menuItemThree).setVisible(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // headerFragment is assigned in showHeader after a successful load; the result reaches it
        // before the base class handles it.
        headerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when an already registered subscriber registers again, so the check
        // prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This is the only place the id is saved for recreation.
        outState.putString(KEY_CHALLENGE_ID, challengeId);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private UpdateChallengeRequest buildUpdateRequest() {
        // An empty description is sent as null, the links are taken unchanged from the loaded
        // challenge, and the end date is chosenEndDate formatted as ISO UTC.
        final String title = mNameEditText.getText().toString();
        final String description = mDescriptionEditText.getText().toString();

        return new UpdateChallengeRequest(title,
                TextUtils.isEmpty(description) ? null : description,
                challenge.getLinks(),
                DateUtils2.formatIsoUtc(new Date(chosenEndDate)));
    }

    @Nullable
    private String readChallengeId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey(KEY_CHALLENGE_ID)) {
                return arguments.getString(KEY_CHALLENGE_ID);
            } else {
                return null;
            }
        } else {
            return savedInstanceState.getString(KEY_CHALLENGE_ID);
        }
    }

    /**
     * The name must be non-empty; whitespace counts as text. The end date is checked with
     * validateNonZeroTime only when it differs from the loaded one, so an unchanged date always
     * passes.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mNameEditText.getText())) {
            ApiErrors.showErrorRes(mRootView, StringIds.nameRequired);
            return false;
        } else if (isEndDateChanged(chosenEndDate)) {
            return ChallengeUtils.validateNonZeroTime(getActivity(), chosenEndDate);
        }
        return true;
    }

    private void showError(Throwable throwable) {
        // Unlike onLoadError, retry here reruns the save through onDoneButtonClicked.
        ApiErrors.showErrorWithRetryUnlessOffline(throwable,
                mRootView,
                getString(StringIds.errorGeneric),
                view -> onRetryClicked(view));
    }

    private void updateTeamButtonVisibility() {
        // Without a loaded challenge the holder keeps its layout visibility.
        if (challenge != null) {
            if (ChallengeUtils.isIndividual(challenge)) {
                mEditTeamHolder.setVisibility(View.GONE);
            } else {
                mEditTeamHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onRetryClicked(View view) {
        onDoneButtonClicked();
    }

    /**
     * Compares against the loaded end time parsed as ISO. If parsing fails, the error is logged
     * and the date counts as unchanged, so its validation is skipped.
     */
    private boolean isEndDateChanged(long newEndDate) {
        try {
            final long initDate = DateUtils2.parseCalendarIso(challenge.getEndTime()).getTimeInMillis();
            if (newEndDate != initDate) {
                return true;
            }
        } catch (ParseException e) {
            AppLog.logException(e);
        }
        return false;
    }

    @Nullable
    private UserHeaderFragment findHeaderFragment() {
        final Fragment imageProvider = getChildFragmentManager().findFragmentById(ViewIds.headerContainer);
        if (imageProvider != null && imageProvider instanceof UserHeaderFragment) {
            return (UserHeaderFragment) imageProvider;
        }
        return null;
    }

    private void showHeader(@NonNull SocialChallenge challenge) {
        final UserHeaderData headerData = buildHeaderData(challenge);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replacing rather than adding keeps one header fragment across reloads; the callback
        // records any newly picked image.
        headerFragment = UserHeaderFragment.newHeaderOnly(headerData, true);
        headerFragment.setUploadCallback((userHeader, firstFile, uri) -> onHeaderPicked(userHeader, firstFile, uri));
        transaction.replace(ViewIds.headerContainer, headerFragment);
        FragmentTransactions.commitSafely(transaction);
    }

    @NonNull
    private UserHeaderData buildHeaderData(@NonNull SocialChallenge challenge) {
        // A failed image lookup is logged and leaves the href null. The default header is chosen
        // in this order: nutrition image, then photo image, then the generic challenge flag.
        String finalUrl = null;
        try {
            finalUrl = OwnershipUtils.getImageHref(challenge.getMedia());
        } catch (Exception e) {
            AppLog.logException(e);
        }
        final UserHeaderData headerData = new UserHeaderData();
        headerData.setHeaderHref(finalUrl);
        if (ChallengeUtils.isNutritionChallenge(challenge)) {
            headerData.setDefaultHeaderResId(DrawableIds.nutritionChallengeHeader);
        } else if (challenge.isPhotoChallenge()) {
            headerData.setDefaultHeaderResId(DrawableIds.photoChallengeHeader);
        } else {
            headerData.setIsDefaultChallengeHeader(true);
        }
        return headerData;
    }

    private void onHeaderPicked(UserHeaderData userHeaderData, String firstFileReference, Uri uri) {
        // Shows the picked image at once from its URI and stores it, so that done uploads it.
        userHeaderData.setHeaderHref(uri.toString());
        headerFragment.setUserHeader(userHeaderData);
        headerUri = uri;
    }

    private void showChallenge(SocialChallenge challenge) throws Exception {
        // The challenge is stored first because fillFields and isEndDatePassed read
        // this.challenge, and progress is dismissed only after the form and header are set.
        this.challenge = challenge;
        startTime = DateUtils2.parseUtcOrNow(this.challenge.getStartTime()).getTime();
        chosenEndDate = DateUtils2.parseUtcOrNow(this.challenge.getEndTime()).getTime();

        bindChallenge(this.challenge);
        setToolbarTitle(this.challenge.getName());

        showHeader(this.challenge);
        DialogHelper.getInstance().dismissProgress();
    }

    private static void ignoreResult(Object uploadChallengeResponse) throws Exception {
    }

    /**
     * starts the update call, disposing any running request
     * @param challengeRequest the update challenge request
     */
    private void submitUpdate(UpdateChallengeRequest challengeRequest) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = createUpdateSubscription(challengeRequest);
    }

    /**
     * create the subscription that sends the update request and handles the error and loading
     * @param challengeRequest the {@link UpdateChallengeRequest}
     * @return a {@link Disposable} object
     */
    private Disposable createUpdateSubscription(UpdateChallengeRequest challengeRequest) {
        // Shows progress before subscribing. The call runs on the io scheduler and reports on the
        // main thread, and doFinally dismisses progress on success, error or dispose. A result
        // closes the screen, and an error offers retry.
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        return ChallengeService.getInstance().updateChallenge(getActivity(), challengeRequest, headerUri)
        .subscribeOn(NetworkClients.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(SocialChallengesEditFragment::hideLoading)
        .subscribeWith(new ResultObserver<SocialChallenge>() {
            @Override
            public void onNext(SocialChallenge socialChallenge) {
                finishEditing(true);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Static because it only touches the dialog singleton; it is used as the doFinally action.
     */
    private static void hideLoading() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Submits the picked header image of the challenge.
     *
     * @param challenge the edited challenge
     */
    private void submitChallengeHeader(SocialChallenge challenge) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = createHeaderSubscription(challenge);
    }

    /**
     * this subscription manages the upload of the picked header image, the error and the loading.
     * @param challenge the edited challenge
     * @return a {@link Disposable} object
     */
    private Disposable createHeaderSubscription(SocialChallenge challenge) {
        // saveChallengeHeader only completes or fails, so completion, not a value, leads to
        // onSaveComplete and closes the screen; errors go to showError with retry.
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        return Observable.create(emitter -> saveChallengeHeader(challenge, emitter)).subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(SocialChallengesEditFragment::hideProgress)
                .subscribe(uploadChallengeResponse -> ignoreResult(uploadChallengeResponse),
                        throwable -> showError(throwable),
                        this::onSaveComplete);
    }

    private static void hideProgress() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    private void onSaveComplete() throws Exception {
        finishEditing(true);
    }

    /**
     * Uploads the picked header image and completes the emitter, or passes the error to it.
     *
     * @param challenge the edited challenge
     * @param emitter the emitter to complete
     * @throws Exception
     */
    private void saveChallengeHeader(SocialChallenge challenge, ObservableEmitter emitter) throws Exception {
        // Catches Throwable so every upload failure reaches the error path through the emitter
        // rather than being thrown on the io thread.
        try {
            ChallengeService.getInstance().uploadChallengeHeaderImage(getActivity(), challenge, headerUri);
        } catch (Throwable e) {
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }

    /**
     * Does nothing for a null challenge and otherwise leaves the form unchanged.
     */
    private void fillFields(@Nullable SocialChallenge challenge) {
        if (challenge == null) {
            return;
        }
        try {
            // For an ended challenge, the end date is set to noon of its end day. Otherwise the
            // parsed end time is used, or 0 if it cannot be parsed. Any exception is logged and
            // shows "-".
            if (ChallengeUtils.isEndDatePassed(this.challenge)) { // if ended
                selectedEndDate = DateUtils2.getNoonMillis(DateUtils2
                    .parseCalendarIso(challenge.getEndTime()).getTime().getTime());
            } else {
                selectedEndDate = SafeValues.mapOrDefault(DateUtils2.parseDateOrNull(challenge.getEndTime()), Date::getTime, 0L);
            }
            mEndDateTextView.setText(DateUtils2.formatDayMonthYear(new Date(selectedEndDate)));
        } catch (Exception e) {
            AppLog.logException(e);
            mEndDateTextView.setText("-");
        }
        // Here this.challenge and the argument are the same object, because showChallenge stores
        // the challenge before binding.
        mEditTeamHolder.setVisibility(ChallengeUtils.isIndividual(this.challenge) ? View.GONE : View.VISIBLE);
        mDescriptionEditText.setText(challenge.getDescription());
        mNameEditText.setText(challenge.getName());
    }

    private void showEndDatePicker(int startDateRequestCode) {
        // For Thai, a separate picker is shown on the activity's fragment manager, and its
        // listeners call onActivityResult directly. Otherwise DatePickerDialog2 returns through
        // the target-fragment result. Both start at selectedEndDate.
        if (LanguageUtils.isThai()) {
            DatePickerDialog picker = DatePickerDialog2.createDatePicker(selectedEndDate, -1L);
            picker.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> onDatePicked(startDateRequestCode, view, year, monthOfYear, dayOfMonth));
            picker.setOnCancelListener(dialog -> onDatePickerCancelled(startDateRequestCode, dialog));
            picker.show(getActivity().getFragmentManager(), picker.getClass().getSimpleName());
        } else {
            DatePickerDialog2 datePickerDialog2 = DatePickerDialog2.newInstance(selectedEndDate, StringIds.pickEndDate);
            datePickerDialog2.setTargetFragment(this, startDateRequestCode);
            datePickerDialog2.show(getFragmentManager(), datePickerDialog2.getClass().getSimpleName());
        }
    }

    private void onDatePickerCancelled(int startDateRequestCode, DialogInterface dialog) {
        // RESULT_CANCELED makes onActivityResult return before reading the extra, so cancelling
        // never changes the date.
        onActivityResult(startDateRequestCode, Activity.RESULT_CANCELED, new Intent().putExtra("bundle_key_current_date", System.currentTimeMillis()));
    }

    private void onDatePicked(int startDateRequestCode, DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are set, so the current time of day is kept; picking at 15:30
        // gives that day at 15:30 before local conversion.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);
        onActivityResult(startDateRequestCode, Activity.RESULT_OK, new Intent().putExtra("bundle_key_current_date", cal.getTimeInMillis()));
    }

    private void showContent() {
        // Hides the loading and error views and shows the form.
        mProgressBar.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
    }

    private void bindChallenge(SocialChallenge challenge) {
        // Makes the form visible before filling it.
        showContent();
        fillFields(challenge);
    }
}
