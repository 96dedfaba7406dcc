/*
 * Lets the user enter a step count for a chosen day within the last 30 days, then saves it to the
 * server. Save validates the number and asks the API whether a manual background move already
 * exists for that day. If none exists, or the first result is automatic, it uploads a new workout.
 * Otherwise it updates that existing move. Each network call runs on the io scheduler and reports
 * back on the main thread. All subscriptions are held in one CompositeDisposable that is cleared
 * when the view is destroyed. When a save fails, a local unsynced Workout is stored and the
 * activity still finishes.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.events.UpdateStepsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.analytics.events.UserActionType;
import app.challenge.WorkoutRepository;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;
import app.resources.AppConfig;
import observers.ResultObserver;
import io.reactivex.Observable;
import de.greenrobot.event.EventBus;
import schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StepsManualEntryWrapFragment extends Fragment
{

    /**
     * Holds every network subscription, so they can be cut off together in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * year, month and day hold the date shown in the picker. month is zero-based, as in
     * Calendar.MONTH and DatePicker.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Empty until onCreateView loads the display pattern. Both the displayed date and the parsed
     * date use this pattern.
     */
    private String dateFormat = "";

    @BindView(ViewIds.date_edit_text)
    EditText dateEditText;

    @BindView(ViewIds.steps_edit_text)
    EditText stepsEditText;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Read before inflation so the pattern is ready when onViewCreated formats today's date.
        dateFormat = getString(StringIds.date_display_format);

        return inflater.inflate(LayoutIds.fragment_steps_manual_entry, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The picker starts on today, matching the date written into the text field below.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        dateEditText.setText(DateUtils2.formatDateWithPattern(dateFormat, new Date()));

    }

    @Override
    public void onDestroyView()
    {
        // clear() disposes the pending calls so their callbacks no longer touch the view or
        // activity. dispose() then makes any later add() dispose its argument immediately.
        disposables.clear();
        disposables.dispose();
        SafeValues.applyTo(unbinder, Unbinder::unbind);
        super.onDestroyView();
    }

    @OnClick(ViewIds.date_edit_text)
    public void onOpenDateDialog(View view)
    {
        showDatePicker();
    }

    @OnClick(ViewIds.save_button)
    public void onSave(View view)
    {
        String stepsValue = stepsEditText.getText().toString();

        // An empty field leaves -1, which validateSteps then compares against the configured
        // minimum.
        int steps = -1;

        if (!TextUtils.isEmpty(stepsValue))
        {
            steps = SafeValues.parseIntOrZero(stepsValue);
        }

        if (validateSteps(steps))
        {
            syncExistingSteps(steps);
        }
    }

    private boolean validateSteps(int steps)
    {
        // Both bounds are inclusive. For example, with a minimum of 1 and a maximum of 100000, a
        // count of 0 or 100001 shows an alert, while 1 and 100000 pass.
        if (steps < AppConfig.getInstance().getMinSteps())
        {
            showAlert(StringIds.steps_too_few_title, StringIds.steps_alert_dismiss);
            return false;
        }
        else if (steps > AppConfig.getInstance().getMaxSteps())
        {
            showAlert(StringIds.steps_too_many_title, StringIds.steps_alert_dismiss);
            return false;
        }
        return true;
    }

    @OnClick(ViewIds.cancel_button)
    public void onCancel(View view)
    {
        getActivity().finish();
    }

    private void showDatePicker()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), ThemeIds.date_picker_theme, dateSetListener, year, month, day);
        datePickerDialog.show();
        // The lowest date allowed is 29 days back and the highest is now, so the user can pick
        // from 30 days, today included.
        datePickerDialog.getDatePicker().setMinDate(DateUtils2.getDaysAgoMillis(29));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private static void cancelDialog(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    private void showAlert(int title, int negativeButton)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        // The alert cannot be dismissed by touching outside it. Its only way out is the negative
        // button, which cancels the dialog.
        alert.setTitle(getResources().getString(title))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(negativeButton),
                        (dialog, which) -> cancelDialog(dialog, which));

        alert.create().show();
    }

    /**
     * Stores the chosen date so the picker reopens on it, and rewrites the text field. The text
     * field is the value that the save methods later parse.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth)
        {
            year = yearSelected;
            month = monthOfYear;
            day = dayOfMonth;
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set, so the calendar keeps the current time of day. The
            // display pattern decides whether that time is visible.
            calendar.set(year, month, day);
            dateEditText.setText(DateUtils2.formatDateWithPattern(dateFormat, calendar.getTime()));

        }
    };

    /**
     * Creates a new manual walking workout for the chosen date. Both the start time and the end
     * time are set to 12:00:00 on that day.
     */
    public void saveManualSteps(final int steps)
    {

        final UploadWorkoutRequest.Builder workoutBuilder = new UploadWorkoutRequest.Builder();
        Date parseDate = null;
        try
        {
            parseDate = DateUtils2.parseDate(dateFormat, String.valueOf(dateEditText.getText()));

        }
        catch (ParseException e)
        {
            // On a ParseException the error is only logged, and parseDate stays null when it
            // reaches the formatter.
            AppLog.logException(e);
        }
        final String time = DateUtils2.formatIsoAtTime(parseDate, 12, 0, 0);
        workoutBuilder.steps(steps).acquisition("manual")
                .activity("walking").type("background").time(time).originId("acmefit-steps-manual").endTime(time);

        Observable<UserMove> executeSaveMovesManual = WorkoutRepository.getInstance().uploadWorkout(workoutBuilder.build(), true);

        disposables.add(
                executeSaveMovesManual.subscribeOn(NetworkClients.ioScheduler())
                        .filter(UserMove::getValid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<UserMove>()
                        {
                            @Override
                            public void onNext(UserMove result)
                            {
                                MainApplication.getInstance().getAnalyticsTracker()
                                        .trackAction(UserActionType.TRACK_ADD_STEPS_SAVE_CLICKED, null);
                                ToastUtils.showCenteredToast(getActivity(), getActivity().getString(StringIds.steps_saved_message));
                                // UpdateStepsEvent goes out through the default EventBus, so any
                                // subscriber there can refresh its step data.
                                EventBus.getDefault().post(new UpdateStepsEvent());
                            }

                            @Override
                            public void onError(Throwable error)
                            {
                                AppLog.logException(error);

                                // FALLBACK OFFLINE MODE
                                Workout workout = new Workout.Builder().steps(steps).time(time).endTime(time)
                                        .acquisition("manual").activity("walking").type("background")
                                        .valid(true).synced(false).source(OwnershipUtils.getSource()).build();

                                workout.save();

                                ApiErrors.showErrorWithRetryUnlessOffline(error, getView(), getString(StringIds.steps_save_error), null);

                                // RxJava does not call onComplete after onError, so it is called
                                // here to dismiss the progress dialog and finish the activity.
                                onComplete();
                            }

                            @Override
                            public void onStart()
                            {
                            }

                            @Override
                            public void onComplete()
                            {
                                DialogHelper.getInstance().dismissProgress();

                                getActivity().finish();
                            }
                        }));
    }

    /**
     * Updates an existing move instead of creating a new one. Only the step count and the noon
     * time of the chosen date are sent.
     */
    private void saveMoveSteps(UserMove moves, final int steps)
    {
        final UploadWorkoutRequest.Builder workoutBuilder = new UploadWorkoutRequest.Builder();
        Date parseDate = null;
        try
        {
            parseDate = DateUtils2.parseDate(dateFormat, String.valueOf(dateEditText.getText()));

        }
        catch (ParseException e)
        {
            AppLog.logException(e);
        }

        final String time = DateUtils2.formatIsoAtTime(parseDate, 12, 0, 0);
        workoutBuilder.steps(steps).time(time).endTime(time);
        // Unlike saveManualSteps, this result is not filtered on its valid flag, so any emitted
        // move shows the saved toast.
        Observable<UserMove> executeSaveMoves = ApiService.getInstance().updateMove(moves, workoutBuilder.build());
        disposables.add(
                executeSaveMoves.subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<UserMove>()
                        {
                            @Override
                            public void onNext(UserMove result)
                            {
                                MainApplication.getInstance().getAnalyticsTracker()
                                        .trackAction(UserActionType.TRACK_ADD_STEPS_SAVE_CLICKED, null);
                                ToastUtils.showCenteredToast(getActivity(), getActivity().getString(StringIds.steps_saved_message));
                                EventBus.getDefault().post(new UpdateStepsEvent());
                            }

                            @Override
                            public void onStart()
                            {
                            }

                            @Override
                            public void onError(Throwable e)
                            {

                                AppLog.logException(e);

                                // FALLBACK OFFLINE MODE
                                Workout workout = new Workout.Builder().steps(steps).time(time).endTime(time)
                                        .acquisition("manual").activity("walking").type("background")
                                        .valid(true).synced(false).source(OwnershipUtils.getSource()).build();

                                workout.save();

                                ApiErrors.showErrorWithRetryUnlessOffline(e, getView(), getString(StringIds.steps_save_error), null);

                                // Called here for the same reason as in saveManualSteps: after an
                                // error RxJava does not call onComplete itself.
                                onComplete();
                            }

                            @Override
                            public void onComplete()
                            {
                                DialogHelper.getInstance().dismissProgress();

                                getActivity().finish();
                            }
                        }));
    }

    /**
     * Looks up at most one manual background move in the chosen day's window, from start of day to
     * end of day. It then calls one of the two save methods. The progress dialog opened in onStart
     * stays visible until that save finishes or this lookup fails.
     */
    private void syncExistingSteps(final int steps)
    {
        Map<String, String> query = new HashMap<>();
        Date parseDate = null;
        try
        {
            parseDate = DateUtils2.parseDate(dateFormat, String.valueOf(dateEditText.getText()));

        }
        catch (ParseException e)
        {
            AppLog.logException(e);
        }
        query.put("from", DateUtils2.startOfDayIso(parseDate));
        query.put("before", DateUtils2.formatEndOfDay(parseDate));
        query.put("acquisitions", "manual");
        query.put("limit", String.valueOf(1));
        query.put("types", "background");

        Observable<UserMovesResult> executeFetchManualSteps = ApiService.getInstance().getMoves(query);

        disposables.add(
                executeFetchManualSteps.subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<UserMovesResult>()
                        {
                            @Override
                            public void onStart()
                            {
                                DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
                            }

                            @Override
                            public void onComplete()
                            {

                            }

                            @Override
                            public void onNext(final UserMovesResult result)
                            {

                                // A new entry is created unless a non-automatic move already exists for that day
                                if (SafeValues.isCollectionEmpty(result.getData())
                                        || (SafeValues.isNotEmpty(result.getData()) && "automatic".equals(result.getData().get(0).getAcquisition())))
                                {
                                    saveManualSteps(steps);
                                }
                                else
                                {
                                    // Reached only when the list is non-empty and its first entry
                                    // is not automatic, so get(0) is that existing move.
                                    saveMoveSteps(result.getData().get(0), steps);
                                }
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                AppLog.logException(e);

                                ApiErrors.showErrorWithRetryUnlessOffline(e, getView(), getString(StringIds.steps_save_error), null);

                                // A failed lookup only dismisses the progress dialog. The activity
                                // stays open so the user can retry saving.
                                DialogHelper.getInstance().dismissProgress();
                            }
                        }));
    }
}
