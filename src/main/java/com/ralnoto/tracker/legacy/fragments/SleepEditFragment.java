/*
 * Lets the user create or edit one sleep entry, then uploads it and triggers a sync. The entry has
 * a start and end time, a latency value and a free-text feedback field. With a SLEEP_ID argument
 * the stored record seeds the fields; otherwise the range defaults to the eight hours before the
 * current hour. Date and time pickers rewrite startTime and endTime, keeping their difference
 * between 0 and 20 hours and not past now, and updateTimeLabels refreshes the labels and stores
 * the shown seconds in durationMinutes and latencyMinutes. Saving chains SleepUploadTask into
 * SleepSync with a progress dialog, then either closes the screen with RESULT_OK or offers to
 * discard.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.resources.AppConfig;
import io.reactivex.disposables.Disposable;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;
import kotlin.Unit;
import sleeps.SleepFormatter;
import app.sync2.SleepSync;
import app.sync2.SleepUploadTask;

import com.ralnoto.tracker.legacy.model.db.DBSleep;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DateUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import io.reactivex.ObservableSource;

import java.util.Calendar;
import java.util.Date;

public class SleepEditFragment extends Fragment {

    /**
     * Lower bound passed to every DoubleRange below, for both durations and latency.
     */
    private static int roundingStep;

    /**
     * Current start and end of the sleep. loadInitialValues sets both before bindTimeClicks reads
     * them, and each picker callback keeps endTime equal to startTime plus the clamped duration.
     */
    private Date startTime;
    private Date endTime;
    private TextView startTimeLabel;
    private TextView endTimeLabel;
    private TextView durationLabel;
    private TextView latencyLabel;
    private EditText latencyInput;
    private Button saveButton;

    /**
     * These hold seconds: updateLatencyLabel and updateDurationLabel store the value they display
     * here. -1 means nothing has been shown yet, which isLatencyValid treats as having no duration
     * limit.
     */
    private int latencyMinutes = -1;
    private int durationMinutes = -1;

    private View rootView;
    private Toast toast;
    private TimePickerDialog latencyPickerDialog;
    /**
     * Lets saveSleep ignore repeated taps and lets onDestroy cancel an upload still in flight.
     * saveFailed is set by onSaveError and read by confirmDiscard.
     */
    private Disposable saveSubscription;
    private boolean saveFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // analytics
        MainApplication.getInstance().getAnalyticsTracker().logScreen(ScreenEventType.TRACK_ADD_SLEEP_SCREEN_CREATED, null);
    }

    @Override
    public void onDestroy() {
        // Disposing stops doAfterTerminate from running, so the progress dialog opened by
        // showSavingIndicator has to be dismissed here instead.
        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            saveSubscription.dispose();
            DialogHelper.getInstance().dismissProgress();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_sleep_edit, container, false);

        // start time label
        startTimeLabel = rootView.findViewById(ViewIds.start_time_label);

        // end time label
        endTimeLabel = rootView.findViewById(ViewIds.end_time_label);

        // duration label
        durationLabel = rootView.findViewById(ViewIds.sleep_duration_label);

        // latency label
        latencyLabel = rootView.findViewById(ViewIds.sleep_latency_label);
        latencyLabel.setOnClickListener(this::onLatencyLabelClick);

        // latency input
        latencyInput = rootView.findViewById(ViewIds.sleep_latency_input);

        // Runs after the view lookups because updateTimeLabels and the feedback setText write to
        // those views. It also runs before bindTimeClicks, which reads the hours of startTime and
        // endTime.
        loadInitialValues();

        // bind events
        bindTimeClicks();
        setupLatencyInput();

        // save
        saveButton = rootView.findViewById(ViewIds.button_save);
        saveButton.setOnClickListener(this::onSaveClick);
        rootView.findViewById(ViewIds.button_cancel).setOnClickListener(this::onCancelClick);

        return rootView;
    }

    /**
     * Returns false when the latency exceeds a known duration; the label is then reset to the
     * duration, which also stores it as the latency, and a positive duration reopens the picker.
     * Example: duration 3600 with picked latency 5400 gives a toast, a one-hour label and a picker
     * at 1:00.
     */
    private boolean isLatencyValid(int duration, int latency) {
        if (latency > duration && duration != -1) {
            showToast(StringIds.latency_longer_than_duration);
            updateLatencyLabel(duration);
            // show picker
            if (duration > 0) {
                showLatencyPicker(duration);
            }
            return false;
        }

        return true;
    }

    private void finishScreen() {
        getActivity().finish();
    }

    /**
     * Called once the save stream ends. The screen closes with RESULT_OK only when
     * ApiErrors.showOfflineMessage returns false and onSaveError did not run; otherwise, while the
     * fragment is visible, a dialog lets the user discard the entry and leave.
     */
    private void confirmDiscard() {
        if (!ApiErrors.showOfflineMessage(rootView) && !saveFailed) {
            ToastUtils.showToastOnMainThread(StringIds.sleep_saved);
            requireActivity().setResult(Activity.RESULT_OK);
            finishScreen();
        } else if (isVisible()) {
            DialogHelper.getInstance().showMessageWithAction(getActivity(),
                    getString(StringIds.sleep_dialog_title),
                    getString(StringIds.sleep_dialog_message),
                    this::onDiscardConfirmed);
        }
    }

    /**
     * Save is allowed only when both labels and the feedback input hold text.
     */
    private boolean hasEmptyFields() {
        return SafeValues.isTextEmpty(durationLabel.getText()) ||
                SafeValues.isTextEmpty(latencyLabel.getText()) ||
                SafeValues.isTextEmpty(latencyInput.getText());
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finishScreen();
    }

    /**
     * Hiding the keyboard and moving focus to the save button keeps the latency input from
     * bringing the keyboard back behind the picker, which opens at the current latency.
     */
    private void onLatencyLabelClick(View view) {
        ViewUtils.hideSoftInput(view);
        // move focus away from the latency input
        latencyInput.clearFocus();
        getView().findViewById(ViewIds.button_save).requestFocus();

        showLatencyPicker(latencyMinutes);
    }

    private void onSaveClick(View view) {
        saveSleep();
    }

    private void onCancelClick(View view) {
        finishScreen();
    }

    private static void trackSaveClicked(Unit unit) throws Exception {
        MainApplication.getInstance().getAnalyticsTracker().logEvent(UserActionType.TRACK_ADD_SLEEP_SAVE_CLICKED, null);
    }

    /**
     * Called for each upload emission, so the sync starts only after SleepUploadTask emits.
     */
    private static ObservableSource<Unit> startSyncRequest(Unit unit) throws Exception {
        return new SleepSync(true).toObservable();
    }

    private static void onSaveSuccess(Unit unit) throws Exception {

    }

    /**
     * The flag is set before doAfterTerminate calls hideSavingIndicator, so confirmDiscard sees
     * the failure.
     */
    private void onSaveError(Throwable error) {
        saveFailed = true;
        AppLog.logException(error);
    }

    private void showSavingIndicator(Disposable disposable) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(getContext());
    }

    private void hideSavingIndicator() throws Exception {
        DialogHelper.getInstance().dismissProgress();
        confirmDiscard();
    }

    /**
     * The date picker allows dates from startTime up to now. pickEndTime then opens the time
     * picker at the hour captured when this listener was bound.
     */
    private void onEndTimeClick(int hour, View view) {
        ViewUtils.hideSoftInput(view);

        DialogHelper.showDatePicker(getActivity(),
                endTime,
                startTime.getTime(),
                System.currentTimeMillis(),
                date -> pickEndTime(hour, date));
    }

    /**
     * date holds the year, month and day in the form DialogHelper.showDatePicker passes them.
     */
    private void pickStartTime(int selectedHour, final Integer[] date) throws Exception {
        ViewUtils.createTimePickerWithNow(getActivity(),
                ThemeIds.time_picker_dialog,
                (ignored1, hourOfDay, minute) -> {
                    Date prevStartTime = startTime;
                    startTime = DateUtils2.createDateTime(date[0], date[1], date[2], hourOfDay, minute);

                    // prevent future dates
                    if (DateUtils.isFuture(startTime)) {
                        startTime = new Date();
                    }

                    // The longest allowed duration is the time from the new start to now, capped
                    // at 72000 s (20 h).
                    long maxDurationSeconds = (System.currentTimeMillis() - startTime.getTime()) / 1000;
                    if (maxDurationSeconds > 72000) {
                        maxDurationSeconds = 72000;
                    }

                    // A negative or over-20-hour span keeps the previous duration, so the end
                    // moves with the start. Example: start 23:00 and end 07:00 give 28800 s.
                    // Picking 08:00 on the end day gives a negative span, so 28800 s is kept, and
                    // the clamp below limits it to the time elapsed since 08:00.
                    int duration = (int) ((endTime.getTime() - startTime.getTime()) / 1000);
                    if (duration < 0 || duration > 72000) {
                        duration = (int) ((endTime.getTime() - prevStartTime.getTime()) / 1000);
                    }

                    NumberUtils.DoubleRange durationRange = new NumberUtils.DoubleRange(roundingStep, maxDurationSeconds);
                    duration = (int) durationRange.clamp(duration);

                    // The end is rebuilt from the clamped duration rather than kept as it was.
                    endTime = new Date(startTime.getTime() + duration * 1000L);

                    updateTimeLabels(duration, latencyMinutes);
                },
                selectedHour,
                0,
                true,
                DateUtils2.isDateToday(date[0], date[1], date[2])).show();
    }

    /**
     * The start date can be picked from 30 days ago up to now.
     */
    private void onStartTimeClick(int hour, View view) {
        ViewUtils.hideSoftInput(view);

        DialogHelper.showDatePicker(getActivity(),
                startTime,
                DateUtils2.getDaysAgoMillis(30),
                System.currentTimeMillis(),
                date -> pickStartTime(hour, date));
    }

    private void pickEndTime(final int selectedHour, final Integer[] date) throws Exception {
        ViewUtils.createTimePickerWithNow(getActivity(),
                ThemeIds.time_picker_dialog,
                (ignored, hourOfDay, minute) -> {
                    // This local shadows the field, so this.endTime keeps the previous end until
                    // the end of this callback.
                    Date endTime = DateUtils2.createDateTime(date[0], date[1], date[2], hourOfDay, minute);

                    // prevent future dates
                    if (DateUtils.isFuture(endTime)) {
                        endTime = new Date();
                    }

                    int duration = (int) ((endTime.getTime() - startTime.getTime()) / 1000);

                    // duration cannot be less than 0
                    if (duration < 0) {
                        showToast(StringIds.end_before_start);
                    } else {
                        // Computed from the current start, before the start is shifted below.
                        long maxDurationSeconds = (System.currentTimeMillis() - startTime.getTime()) / 1000;
                        if (maxDurationSeconds > 72000) {
                            maxDurationSeconds = 72000;
                        }

                        // reset start date if user made duration more than 20 hours
                        if (duration < 0 || duration > 72000) {
                            // An over-20-hour span keeps the old duration and slides the start
                            // back that far from the new end. Example: start 22:00 and end 06:00
                            // next day give 28800 s. Picking 22:30 on that next day gives 88200 s,
                            // so the start moves to 14:30 and the duration stays 28800 s.
                            duration = (int) ((this.endTime.getTime() - startTime.getTime()) / 1000);
                            startTime = new Date(endTime.getTime() - duration * 1000L);
                        }

                        // fit duration to its real maximum
                        NumberUtils.DoubleRange durationRange = new NumberUtils.DoubleRange(roundingStep, maxDurationSeconds);
                        duration = (int) durationRange.clamp(duration);

                        // set end date basing on new duration
                        this.endTime = new Date(startTime.getTime() + duration * 1000L);

                        updateTimeLabels(duration, latencyMinutes);
                    }
                },
                selectedHour,
                0,
                true,
                DateUtils2.isDateToday(date[0], date[1], date[2])).show();
    }

    /**
     * Every action returns true, so the editor never falls back to default IME handling; only SEND
     * triggers a save.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            saveSleep();
        }
        return true;
    }

    private void onLatencyFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Keeps the keyboard open while the latency input has focus and places the cursor
            // after any existing text.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            latencyInput.setSelection(latencyInput.getText().length());
        }
    }

    /**
     * Called by the latency time picker. The hour and minute are read as a length of time,
     * converted to seconds and clamped. The value is kept only if isLatencyValid passes, after
     * which focus returns to the latency input.
     */
    private void applyLatency(TimePicker ignored, int hourOfDay, int minute) {
        // Latency is clamped to 0 .. 72000 s (18000 × 4, or 20 h). isOutOfRange is checked on
        // the picked value before clamping.
        final NumberUtils.DoubleRange range = new NumberUtils.DoubleRange(roundingStep, 18000d * 4);
        int latency = (int) range.clamp(DateUtils2.toSeconds(hourOfDay, minute));
        // show message when the picked latency is out of range
        if (range.isOutOfRange(DateUtils2.toSeconds(hourOfDay, minute))) {
            ToastUtils.makeToast(getActivity(), getString(StringIds.latency_out_of_range));
        }

        if (isLatencyValid(durationMinutes, latency)) {
            latencyMinutes = latency;
            // update latency label
            updateLatencyLabel(latency);
            latencyInput.requestFocus();
        }
    }

    private void saveSleep() {
        // Once a save has started, later calls return here; onDestroy is the only place that
        // disposes this subscription.
        if (saveSubscription != null) {
            return;
        }

        if (hasEmptyFields()) {
            showToast(StringIds.fill_all_fields);
        } else {
            ViewUtils.hideSoftInput(rootView);
            // Without arguments the id stays empty; with arguments it is whatever SLEEP_ID holds,
            // possibly null.
            String id = "";
            Bundle args = getArguments();
            if (args != null) {
                id = args.getString("SLEEP_ID");
            }
            String feedback = latencyInput.getText() != null ? latencyInput.getText().toString() : "";
            // Order matters. Analytics and the sync run for each upload emission, and the
            // schedulers are applied before the progress hooks. doAfterTerminate runs after the
            // subscriber's success or error callback, so hideSavingIndicator sees saveFailed
            // already set.
            saveSubscription = new SleepUploadTask(id, durationMinutes, latencyMinutes, feedback, startTime)
                    .toObservable()
                    .doOnNext(SleepEditFragment::trackSaveClicked)
                    .flatMap(SleepEditFragment::startSyncRequest)
                    .compose(RxSchedulers.applySchedulers())
                    .doOnSubscribe(this::showSavingIndicator)
                    .doAfterTerminate(this::hideSavingIndicator)
                    .subscribe(SleepEditFragment::onSaveSuccess, this::onSaveError);
        }
    }

    /**
     * The hours are read only once, here, so after the user changes a time the pickers still open
     * at the hour the entry had when the view was created.
     */
    private void bindTimeClicks() {
        // start time
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);

        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startTimeLabel.setOnClickListener(v -> onStartTimeClick(startHour, v));

        // end time
        calendar.setTime(endTime);

        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endTimeLabel.setOnClickListener(v -> onEndTimeClick(endHour, v));
    }

    /**
     * In edit mode the stored time is the start and the end is the start plus the bed seconds. The
     * asleep value drives the latency label and the awoken value fills the feedback input. Missing
     * values come back as -1, which leaves their label untouched.
     */
    private void loadInitialValues() {
        // pass activity parameters
        Bundle args = getArguments();

        if (args != null) {
            String sleepId = args.getString("SLEEP_ID");

            if (sleepId != null) {
                DBSleep selectedSleep = SleepFormatter.findSleep(sleepId);
                if (selectedSleep == null) {
                    AppLog.logInfo("Cannot load sleep from database!");
                } else {
                    Date sleepTime = DateUtils2.parseUtcDate(selectedSleep.getTime());
                    // activity data
                    // in bed in seconds
                    int bed = SafeValues.intOrDefault(selectedSleep.getBed(), -1);
                    // asleep in seconds
                    int asleep = SafeValues.intOrDefault(selectedSleep.getAsleep(), -1);
                    // awoken in seconds
                    int awoken = SafeValues.intOrDefault(selectedSleep.getAwoken(), -1);

                    Calendar dateAndTime = Calendar.getInstance();
                    dateAndTime.setTime(sleepTime);

                    // update main cursor
                    if (bed != -1) {
                        dateAndTime.add(Calendar.SECOND, bed);
                    }

                    startTime = sleepTime;
                    endTime = dateAndTime.getTime();

                    // Without a bed value the duration label is skipped. Otherwise the duration is
                    // the bed seconds again: bed 27000 puts the end 7.5 h after the start, with a
                    // duration of 27000.
                    int duration = bed != -1 ? (int) ((this.endTime.getTime() - startTime.getTime()) / 1000) : -1;

                    // The latency label shows the stored asleep value.
                    updateTimeLabels(duration, asleep);

                    if (awoken != -1) {
                        // set feedback
                        latencyInput.setText(String.valueOf(awoken));
                    }
                }
            }
        }

        // initialize times if initial values not given
        if (endTime == null || startTime == null) {
            // initial values of end and start dates
            endTime = DateUtils2.truncateToHour();
            startTime = DateUtils2.minusHours(endTime, 8);

            int duration = (int) ((endTime.getTime() - startTime.getTime()) / 1000);
            updateTimeLabels(duration, duration);
        }
    }

    // based on current cursor time and time-in-bed seconds update time labels
    private void updateTimeLabels(int durationSeconds, int latencySeconds) {
        String firstTime = DateUtils2.formatDateWithPattern(getString(StringIds.time_pattern), startTime);
        String secondTime = DateUtils2.formatDateWithPattern(getString(StringIds.time_pattern), endTime);
        startTimeLabel.setText(firstTime);
        endTimeLabel.setText(secondTime);
        updateDurationLabel(durationSeconds);
        // The latency label shows the given latency.
        updateLatencyLabel(latencySeconds);
    }

    /**
     * -1 leaves both the label and the stored latency unchanged; any other value becomes the
     * current latency in seconds.
     */
    private void updateLatencyLabel(int seconds) {
        if (latencyLabel == null || seconds == -1) {
            return;
        }

        // set new latency
        latencyMinutes = seconds;
        // set label
        latencyLabel.setText(DateUtils.formatDurationLocalized(getContext(), seconds));
    }

    /**
     * Same -1 rule as the latency label. The shown seconds become the duration that saveSleep
     * uploads and that isLatencyValid checks against.
     */
    private void updateDurationLabel(int seconds) {
        if (durationLabel == null || seconds == -1) {
            return;
        }

        durationMinutes = seconds;

        // set label
        durationLabel.setText(DateUtils.formatDurationLocalized(getContext(), seconds));
    }

    private void setupLatencyInput() {
        // limit latency input to maximum latency
        latencyInput.addTextChangedListener(new TextWatcher() {

                                                @Override
                                                public void afterTextChanged(
                                                        Editable txt) {
                                                    // Text over the configured maximum, or longer than
                                                    // three characters, loses its last character. The
                                                    // setText fires this watcher again, so trimming
                                                    // repeats until the text fits. Example: typing a
                                                    // fourth digit after 123 gives 1234, which is cut
                                                    // back to 123.
                                                    String text = txt.toString();
                                                    if (!TextUtils.isEmpty(text)) {
                                                        int sum = Integer
                                                                .parseInt(text);
                                                        final int MAX_LATENCY = AppConfig.getInstance().getMaxLatency();
                                                        if ((sum > MAX_LATENCY)
                                                                || text.length() > 3) {
                                                            latencyInput.setText(text
                                                                    .substring(
                                                                            0,
                                                                            text.length() - 1));
                                                            latencyInput.setSelection(latencyInput
                                                                    .getText().length());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void beforeTextChanged(
                                                        CharSequence s, int start,
                                                        int count, int after) {
                                                }

                                                @Override
                                                public void onTextChanged(
                                                        CharSequence s, int start,
                                                        int before, int count) {
                                                }
                                            }
        );

        latencyInput.setOnEditorActionListener(this::onEditorAction);

        latencyInput.setOnFocusChangeListener(this::onLatencyFocusChange);
    }

    /**
     * Splits seconds into hours and minutes, e.g. 5400 gives 1 h 30 min. A zero result, including
     * the initial -1 latency, opens at 0:05. Any open picker is dismissed first, so only one is
     * shown.
     */
    private void showLatencyPicker(int seconds) {
        int hours = (seconds / 3600);
        int minutes = seconds % 3600 / 60;

        if (latencyPickerDialog != null && latencyPickerDialog.isShowing()) {
            latencyPickerDialog.dismiss();
        }

        latencyPickerDialog = ViewUtils.createTimePicker(getContext(),
                ThemeIds.time_picker_dialog,
                this::applyLatency,
                hours,
                minutes == 0 && hours == 0 ? 5 : minutes,
                true);

        latencyPickerDialog.show();
    }

    /**
     * Cancels the previous toast so a new message replaces it instead of queueing behind it.
     */
    private void showToast(@StringRes int resourceId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastUtils.makeToast(getActivity(), getString(resourceId));
    }
}
