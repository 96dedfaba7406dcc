/*
 * Third step of challenge creation, where the user picks start and end dates and chooses to share
 * the challenge with the user or with a group. The date pickers (a Thai-calendar picker or
 * DatePickerDialog2) and the group list dialog all report through onActivityResult with request
 * codes 16, 18 and 15. These update startTime, endTime and selectedGroupIndex. Groups are fetched
 * from ApiService on demand and kept in groups. The host reads the choices through the
 * ChallengeCreationListener returned by getViewModel, which checks the dates and copies sharing
 * and times into the request.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import app.analytics.events.ScreenEventType;

import app.databinding.ChallengeBinding;

import app.dialog2.DatePickerDialog2;
import app.dialog2.BaseDialog;
import app.dialog2.ItemListFragment;

import app.net.links.NetworkClients;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.Strings;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import challenge.ChallengeCallbacks;
import challenge.ChallengeCreationListener;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class CreateChallengeFragment extends BaseBindingFragment<ChallengeBinding> {

    /**
     * Epoch millis of the chosen start, 0 until picked; getStartDate treats 0 as today.
     */
    private long startTime;
    private long endTime;
    /**
     * -1 means no group is chosen; it is reset to -1 each time the view is inflated.
     */
    private int selectedGroupIndex;
    /**
     * Replaced whole by each successful group fetch; selectedGroupIndex indexes into it.
     */
    private List<Group> groups = new ArrayList<>();
    /**
     * Holds the group request; it is cleared before each new request and recreated in
     * onDestroyView.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Last sharing option the user confirmed; restoreSharingOption checks it again when choosing a
     * group fails or is cancelled.
     */
    private int selectedSharingOption = ViewIds.shareWithUserRadio;

    private View.OnClickListener clickListener3 = this::onNavClick;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = this::onSharingChecked;

    private ChallengeCreationListener challengeCallbacks = new ChallengeCallbacks() {

        @Override
        public Group getSelectedGroup() {
            // Returns null when no group was picked, for example when sharing only with the user.
            return selectedGroupIndex != -1 ? groups.get(selectedGroupIndex) : null;
        }

        @Override
        public boolean isValid() {
            return ChallengeUtils.validateStartBeforeEnd(getActivity(), startTime, endTime);
        }

        @Override
        public void fillRequest(CreateChallengeRequest challengeRequest) {
            // The public flag is always false; the group and user flags mirror the two radio
            // buttons.
            Sharing sharing = new Sharing.Builder().group(binding.shareWithGroupButton.isChecked())
                    .user(binding.shareWithUserButton.isChecked())
                    .thePublic(false).build();
            challengeRequest.setSharing(sharing);

            // Both times are sent as ISO strings in UTC.
            challengeRequest.setStartTime(DateUtils2.formatIsoUtc(new Date(startTime)));
            challengeRequest.setEndTime(DateUtils2.formatIsoUtc(new Date(endTime)));
        }

        @Override
        public void reset() {}
    };


    /**
     * One listener serves three views; the group arrow toggles the panel based on whether the
     * group name is currently shown.
     */
    private void onNavClick(View view) {
        int id = view.getId();
        if (id == ViewIds.startDateLayout) {
            showDatePicker(16, getStartDate());
        } else if (id == ViewIds.endDateLayout) {
            showDatePicker(18, getEndDate());
        } else if (id == ViewIds.groupArrow) {
            if (binding.groupNameText.getVisibility() == View.GONE) {
                showGroupPanel();
            } else {
                hideGroupPanel();
            }
        }
    }

    private void hideGroupPanel() {
        binding.groupExpandIcon.setImageResource(DrawableIds.arrowDown);
        binding.groupNameText.setVisibility(View.GONE);
    }

    private void loadGroups(boolean showPicker) {
        DialogHelper.getInstance().showProgressDialog(getActivity(), true);
        String authToken = app.net.links.TokenHolder.INSTANCE.getToken();
        // The progress dialog is already shown, so it is dismissed before returning without a token.
        if (TextUtils.isEmpty(authToken)) {
            DialogHelper.getInstance().dismissProgress();
            restoreSharingOption();
            return;
        }

        Observable call = ApiService.getInstance().getGroups(authToken);
        // Clearing disposes any earlier group request still running, so only the latest fetch can
        // update groups or the UI.
        disposables.clear();
        disposables.add((Disposable) call
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GroupsResult>() {
                    @Override
                    public void onNext(GroupsResult groupsResult) {
                        // onNext only replaces the list; the UI reacts in onComplete, after the
                        // progress dialog is dismissed.
                        groups = groupsResult.getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        // On failure the radio goes back to the last confirmed option, and the
                        // error view offers a retry that reloads without opening the picker.
                        restoreSharingOption();
                        ApiErrors.showErrorUnlessOffline(e, getView(), CreateChallengeFragment.this::onRetryClicked);
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                        updateGroupSection(showPicker);
                    }
                }));
    }

    private void showGroupPanel() {
        binding.groupExpandIcon.setImageResource(DrawableIds.arrowUp);
        binding.groupNameText.setVisibility(View.VISIBLE);
    }

    private void onRetryClicked(View view) {
        loadGroups(false);
    }

    private void onSharingChecked(CompoundButton compoundButton, boolean b) {
        // Checking one radio unchecks the other and fires this listener for both; only the checked
        // event is handled.
        if (!b) {
            return;
        }

        int buttonId = compoundButton.getId();
        if (buttonId == ViewIds.shareWithUserRadio) {
            selectedSharingOption = ViewIds.shareWithUserRadio;
            binding.groupExpandIcon.setVisibility(View.GONE);
            hideGroupPanel();
        } else if(buttonId == ViewIds.shareWithGroupRadio) {
            // If groups are cached the picker opens now; otherwise loadGroups(true) opens it after
            // loading, and a default snackbar with retry is shown meanwhile.
            if (SafeValues.isNotEmpty(groups)) {
                showGroupPicker();
            } else {
                loadGroups(true);
                ApiErrors.showDefaultSnackbar(getView(), this::onRetryClicked);
            }
        }
    }

    private void onStartDateSet(int requestCode, com.layernet.thaidatetimepicker.date.DatePickerDialog thaiDatePicker, int year, int monthOfYear, int dayOfMonth) {
        Calendar rightNow = Calendar.getInstance();
        // Only the date fields change, so the time of day stays at the current time. monthOfYear
        // is passed straight to Calendar, whose months start at 0.
        rightNow.set(year, monthOfYear, dayOfMonth);

        Intent returnIntent = new Intent().putExtra("bundle_key_current_date", rightNow.getTimeInMillis());
        // Calls onActivityResult directly so Thai picker results follow the same path as
        // DatePickerDialog2 results sent to the target fragment.
        onActivityResult(requestCode, Activity.RESULT_OK, returnIntent);
    }

    private void onDatePickerCancel(int requestCode, DialogInterface dialogInterface) {
        Intent returnIntent = new Intent().putExtra("bundle_key_current_date", System.currentTimeMillis());
        // RESULT_CANCELED leaves request codes 16 and 18 unchanged, since onActivityResult acts on
        // a cancel only for request 15.
        onActivityResult(requestCode, Activity.RESULT_CANCELED, returnIntent);
    }

    private void restoreSharingOption() {
        // setChecked fires onSharingChecked only when the button's state actually changes.
        if (selectedSharingOption == ViewIds.shareWithUserRadio) {
            binding.shareWithUserButton.setChecked(true);
        } else {
            binding.shareWithGroupButton.setChecked(true);
        }
    }

    private void showDatePicker(final int requestCode, Date date) {
        // The current time is passed as maxDateMillis to both pickers. The Thai picker is used
        // when LanguageUtils.isThai() is true; otherwise DatePickerDialog2 returns its result to
        // this fragment under the given request code.
        long maxDateMillis = System.currentTimeMillis();
        if (LanguageUtils.isThai()) {
            com.layernet.thaidatetimepicker.date.DatePickerDialog thaiDatePickerFragment = DatePickerDialog2.createDatePicker(date.getTime(), maxDateMillis);

            thaiDatePickerFragment.setOnDateSetListener((superDatePicker, year, month, day) -> onStartDateSet(requestCode, superDatePicker, year, month, day));
            thaiDatePickerFragment.setOnCancelListener(dialogInterface -> onDatePickerCancel(requestCode, dialogInterface));
            thaiDatePickerFragment.show(getActivity().getFragmentManager(), thaiDatePickerFragment.getClass().getSimpleName());
        } else {
            DatePickerDialog2 datePickerDialog2 = DatePickerDialog2.newInstanceWithRange(date.getTime(), 0, maxDateMillis, -1L);

            datePickerDialog2.setTargetFragment(CreateChallengeFragment.this, requestCode);
            datePickerDialog2.show(getFragmentManager(), datePickerDialog2.getClass().getSimpleName());
        }
    }

    private void showGroupPicker() {
        ArrayList<String> groupNames = new ArrayList<>();
        for (Group group : groups) {
            // Names are listed in the same order as groups, so the chosen item's index can index
            // groups directly.
            groupNames.add(group.getName().getDisplayName());
        }
        BaseDialog groupsDialog = ItemListFragment.newInstance(getString(Strings.selectGroup), groupNames);
        // Request code 15 routes the chosen index to onActivityResult.
        groupsDialog.setTargetFragment(this, 15);
        groupsDialog.show(getFragmentManager(), groupsDialog.getClass().getSimpleName());
    }

    // Group sharing is only offered when the user belongs to at least one group
    private void updateGroupSection(boolean showPicker) {
        binding.shareWithGroupButton.setVisibility(View.VISIBLE);

        if (SafeValues.isNotEmpty(groups)) {
            if (showPicker) {
                showGroupPicker();
            }
        } else {
            // With no groups, the user option becomes the remembered choice and is checked again
            // before the group button is hidden.
            selectedSharingOption = ViewIds.shareWithUserRadio;
            restoreSharingOption();
            binding.shareWithGroupButton.setVisibility(View.GONE);
        }
    }

    @Override
    public ChallengeCreationListener getViewModel() {
        return challengeCallbacks;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragmentCreateChallengeSharing;
    }

    @Override
    protected void onViewInflated(View view) {
        selectedGroupIndex = -1;

        // Groups are fetched up front only when none are cached and the T05 setting is on; the
        // same setting decides whether the group button is shown.
        if(SafeValues.isCollectionEmpty(groups) && AppConfig.isSettingT05()) {
            loadGroups(false);
        }

        binding.startDateButton.setOnClickListener(clickListener3);
        binding.endDateButton.setOnClickListener(clickListener3);
        binding.groupExpandIcon.setOnClickListener(clickListener3);

        binding.shareWithUserButton.setOnCheckedChangeListener(checkedChangeListener);
        binding.shareWithGroupButton.setVisibility(AppConfig.isSettingT05() ? View.VISIBLE : View.GONE);
        binding.shareWithGroupButton.setOnCheckedChangeListener(checkedChangeListener);

        circlesView.setProgress(2);
    }

    public Date getEndDate() {
        // 0 means the end date was never picked, so the picker opens on today.
        if (endTime == 0) {
            return new Date();
        } else {
            return new Date(endTime);
        }
    }

    public Date getStartDate() {
        if (startTime == 0) {
            return new Date();
        } else {
            return new Date(startTime);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 16:
                    if (data.getExtras() != null) {
                        // The picked millis pass through DateUtils2.getNoonMillis before being
                        // stored and shown; a result without extras leaves the date unchanged.
                        startTime = DateUtils2.getNoonMillis(data.getExtras().getLong("bundle_key_current_date"));
                        binding.startDateText.setText(DateUtils2.formatDayMonthYear(new Date(startTime)));
                    }
                    break;
                case 18:
                    if (data.getExtras() != null) {
                        endTime = DateUtils2.getNoonMillis(data.getExtras().getLong("bundle_key_current_date"));
                        binding.endDateText.setText(DateUtils2.formatDayMonthYear(new Date(endTime)));
                    }
                    break;
                case 15:
                    // selectedItem -1 means the list closed with no choice; the 0 default applies
                    // when the extra is missing. Example: selectedItem 2 selects groups.get(2) and
                    // shows its name.
                    if (data.getIntExtra("selectedItem", 0) != -1) {
                        selectedSharingOption = ViewIds.shareWithGroupRadio;
                        selectedGroupIndex = data.getIntExtra("selectedItem", 0);

                        binding.groupExpandIcon.setVisibility(View.VISIBLE);
                        binding.groupNameText.setText(groups.get(selectedGroupIndex).getName().getDisplayName());
                        showGroupPanel();
                    } else {
                        restoreSharingOption();
                    }
                    break;
            }
        } else {
            // Cancelling the group list returns the radio to the last confirmed option; cancelled
            // date results are ignored.
            if (requestCode == 15) {
                restoreSharingOption();
            }
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        disposables.dispose();
        // A disposed CompositeDisposable disposes anything added to it later, so a new one is
        // created for loadGroups calls after the view is recreated.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the screen event each time this page becomes visible to the user.
        if(isVisibleToUser) {
            MainApplication.getInstance()
                    .getAnalyticsTracker()
                    .trackEvent(ScreenEventType.SOCIAL_CHALLENGES_CREATE_THIRD_SCREEN_CREATED, null);
        }
    }
}
