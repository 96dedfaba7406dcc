/*
 * Provides the screen for entering a workout by hand, or for editing a manual workout when the
 * intent carries an edit bundle. The hosted WorkoutTabsFragment fills this activity's string
 * fields through the TrackingViewContract setters, and saveWorkout then takes one of two paths.
 * Editing fills an UploadWorkoutRequest and runs an Rx chain that uploads media, the workout and
 * pending media before opening the details screen. A new entry is stored locally, its images are
 * attached, and a sync is started whose result comes back as a local broadcast. Start date, start
 * time and duration are also kept as ints, parsed from the text fields, so validation can build
 * calendars from them.
 */
package com.ralnoto.tracker.legacy.activities;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.challenge.WorkoutRepository;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.text.CommentRequests;
import app.dialog2.SaveWorkoutDialog;
import app.listeners.TrackingViewContract;
import app.net.links.NetworkClients;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;
import app.sharing.ShareDialogFragment;
import app.workout.WorkoutManager;
import app.workout.WorkoutSync;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.WorkoutTabsFragment;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.CommentHolder;
import com.ralnoto.tracker.legacy.model.MeasureUnit;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.model.events.CheckWorkoutImageDeletedEvent;
import com.ralnoto.tracker.legacy.model.events.OnActivityResultEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.joda.time.DateTime;

import org.parceler.Parcels;

import sync.SyncScheduler;

import app.util.TaskNames;

public class WorkoutManualEntryActivity extends BaseActivity implements TrackingViewContract {
    /**
     * Set by getInitialFragment; several methods dereference it without a null check, so they rely
     * on it having run first.
     */
    WorkoutTabsFragment fragment;
    /**
     * year, month and day hold the start date, with month zero-based as Calendar returns it;
     * startHour and startMinute hold the start time, while hour and minute hold the workout's
     * duration, not a clock time.
     */
    private int year, month, day, hour, startHour, minute, startMinute;
    /**
     * Non-null only when the activity was started with the edit extra, which is what isEditing and
     * saveWorkout use to pick between updating and creating.
     */
    private Bundle editBundle;
    private List<GalleryItemHolder> galleryItems;
    /**
     * Shared scratch calendar; validateDate overwrites its date and time fields on every call
     * before comparing it.
     */
    private Calendar calendar;
    private android.location.Location location;
    /**
     * Location sent with an edited workout: the location from the edit data, replaced in
     * loadEditedWorkout when a photo location was saved.
     */
    private Location workoutLocation;
    private Uri imageUri;
    /**
     * Form values as text in the user's display units; they are converted to seconds and meters
     * only when fillWorkoutBuilders builds the requests.
     */
    private String duration, distance, ascent, descent, heartRate, date, endTimeText, activityName;
    /**
     * Taken from the edit data when editing, overwritten by the id of the uploaded move, and
     * passed on to the details screen.
     */
    private String remoteWorkoutId;
    /**
     * Filled from the user profile id during the edit upload chain and passed to the details
     * screen with remoteWorkoutId.
     */
    private String workoutId;
    /**
     * Receiver for the sync result of a new workout; registered in registerSyncReceiver and
     * unregistered in onStop.
     */
    private BroadcastReceiver localReceiver;

    /**
     * Collects every Rx subscription started here so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Listeners are only added and removed here; being a set, registering the same listener twice
     * keeps one entry.
     */
    private Set<TrackingViewContract.Editable2> listeners = new HashSet<>();

    /**
     * Returns the current time with seconds and milliseconds cleared, so comparisons work at
     * whole-minute precision.
     */
    private Calendar createZeroSecondCalendar(){
        Calendar now = Calendar.getInstance();
        now.clear(Calendar.SECOND);
        now.clear(Calendar.MILLISECOND);
        return now;
    }


    /**
     * Handles the duration picker: setTimeOfDay clamps the chosen value and formats endTimeText,
     * which is then shown in the duration field, so the order of these two steps matters.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
            WorkoutManualEntryActivity.this.setTimeOfDay(hourOfDay, minutes);
            EditText endTimeEditText = findViewById(ViewIds.duration_view);
            endTimeEditText.setText(endTimeText);
        }
    };

    /**
     * After a configuration change the fragment manager may already hold the fragment under its
     * class-name tag; reusing it keeps one instance instead of stacking a new one.
     */
    @Override
    protected Fragment getInitialFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(WorkoutTabsFragment.class.getName());
        if (fragment instanceof WorkoutTabsFragment) {
            this.fragment = (WorkoutTabsFragment) fragment;
        } else {
            this.fragment = new WorkoutTabsFragment();
        }
        return this.fragment;
    }

    public int getStartMonth() {
        return this.month;
    }

    @Override
    public String getDateText() {
        return this.date;
    }

    /**
     * Read straight from the title view on each call, so it returns the text currently typed, for
     * instance as the share title.
     */
    public String getTitleText() {
        return ((TextView) findViewById(ViewIds.workoutTitle)).getText().toString();
    }

    @Override
    protected int getTitleResId() {
        return StringIds.manualWorkoutTitle;
    }

    @Override
    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public int getYear() {
        return year;
    }

    protected void setupToolbar12() {
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeIndicator);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Copies the stored start date and time into calendar, then checks them against a cutoff. Mode
     * 1 also rejects a zero duration; modes 1 and 2 require the start to lie after 23:59:59 of the
     * day thirty days back; any other mode always passes the date check. Example: on the 31st, the
     * cutoff is 23:59:59 on the 1st, so a start on the 1st at 10:00 is refused and one on the 2nd
     * at 00:00 is accepted. Returns false after showing a dialog, true otherwise.
     */
    protected boolean validateDate(int trackWorkout) {
        int year = getYear();
        int month = getStartMonth();
        int day = getDay();
        int nyHour = getStartHour();
        int startMin = getStartMinute();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, nyHour);
        calendar.set(Calendar.MINUTE, startMin);
        int hourOfDay = getHour();
        int minutes = getMinute();
        // A duration of 0 hours and 0 minutes counts as missing in mode 1 and stops the save
        // before the date check.
        if (trackWorkout == 1 && hourOfDay == 0 && minutes == 0) {
            DialogHelper.getInstance().showFullConfirmDialog(this, getString(StringIds.durationMissing), "", (dialog, which) -> onDiscardCancel(dialog, which), null, StringIds.ok, 0, false);
            return false;
        }
        Calendar now = createZeroSecondCalendar();
        // The cutoff is the last second of the day thirty days before today; cleared seconds are
        // set back to 59 here.
        now.add(Calendar.DAY_OF_MONTH, -30);
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        Calendar endTimeCalendar = createZeroSecondCalendar();
        endTimeCalendar.setTimeInMillis(calendar.getTimeInMillis());
        endTimeCalendar.add(Calendar.HOUR_OF_DAY, hourOfDay);
        endTimeCalendar.add(Calendar.MINUTE, minutes);
        boolean isLate = false;
        if (trackWorkout == 1) {
            try {
                isLate = now.before(calendar);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else if (trackWorkout == 2) {
            isLate = now.before(calendar);
        } else {
            isLate = true;
        }
        // isLate is true when the start is after the cutoff, so false means the start is too old
        // and the dialog explains it.
        if (!isLate) {
            DialogHelper.getInstance().showFullConfirmDialog(this, getString(StringIds.dateTooOld), "", (dialog, which) -> onFutureDateCancel(dialog, which), null, StringIds.ok, 0, false);
            return false;
        }
        return true;
    }

    @Override
    public String getDescent() {
        return this.descent;
    }

    @Override
    public void setDateText(String date) {
        this.date = date;
    }

    /**
     * Editing always goes to loadEditedWorkout without the date check; only a new workout must
     * pass validateDate in mode 1 before saveNewWorkout runs.
     */
    @Override
    public void saveWorkout(TrackingState trackingState) {
        if(isEditing()){
            loadEditedWorkout();
        } else if (validateDate(1)) {
            saveNewWorkout();
        }
    }

    /**
     * True only when an edit bundle exists and its intent data is flagged manual.
     */
    @Override
    public boolean isEditing() {
        WorkoutDetailsActivity.WorkoutIntentData workoutIntentData = null;
        if (editBundle != null) {
            workoutIntentData = editBundle.getParcelable("EDIT_DATA_KEY");
            return workoutIntentData.manual;
        }
        return false;
    }

    @Override
    public void setGalleryItems(@Nullable List<GalleryItemHolder> galleryItems) {
        this.galleryItems = galleryItems;
    }

    @Override
    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public void setAscent(String ascent) {
        this.ascent = ascent;
    }

    @Override
    public String getHeartRate() {
        return this.heartRate;
    }

    /**
     * Both values are replaced together; removePhoto later compares against imageUri to decide
     * whether to clear the location too.
     */
    @Override
    public void saveLocationPhoto(@Nullable android.location.Location location, Uri imageUri) {
        this.location = location;
        this.imageUri = imageUri;
    }

    @Override
    public void addEditableListener(TrackingViewContract.Editable2 editable2) {
        listeners.add(editable2);
    }

    @Override
    public String getAscent() {
        return this.ascent;
    }

    @Override
    public List<GalleryItemHolder> getGalleryItems() {
        return galleryItems;
    }

    /**
     * The date goes through setDateIfValid, so a future date leaves the old date in place while
     * the start time is still applied.
     */
    @Override
    public void setStartDateTime(int year, int startmonth, int startday, int starthour, int startmin) {
        setDateIfValid(year, startmonth, startday);
        setStartTime(starthour, startmin);
    }

    @Override
    public void removeEditableListener(TrackingViewContract.Editable2 editable2) {
        listeners.remove(editable2);
    }

    @Override
    public String getActivityKey() {
        return this.activityName;
    }

    @Override
    @Nullable
    public android.location.Location getLocation() {
        return this.location;
    }

    @Override
    public String getDistance() {
        return this.distance;
    }

    /**
     * Every result is re-posted on the EventBus so fragments listening there receive it; request
     * 21630 is the details screen opened after an upload, and an OK result from it closes this
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new OnActivityResultEvent(data, requestCode, resultCode));
        if (resultCode == RESULT_OK && requestCode == 21630) {
            finish();
        }
    }

    /**
     * Theme setup runs before super.onCreate so views created there use it. The default start is
     * one hour ago, written both as text and as the numeric fields; an edit bundle is applied last
     * so its values replace those defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        Date initialStartDate = new DateTime().minusHours(1).toDate();
        setDateText(DateUtils2.formatDateWithPattern(getString(StringIds.dateTimePattern), initialStartDate));
        setupToolbar12();
        Calendar cal = Calendar.getInstance();
        cal.setTime(initialStartDate);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        startHour = cal.get(Calendar.HOUR_OF_DAY);
        startMinute = cal.get(Calendar.MINUTE);
        calendar = createZeroSecondCalendar();
        // The optional tracking state from the launching screen is reported as a navigation click;
        // the screen-created event is sent in every case.
        TrackingState trackingState = Parcels.unwrap(getIntent().getParcelableExtra("tracking state"));
        if (trackingState != null) {
            MainApplication.getInstance().getAnalyticsTracker().trackAction(UserActionType.TRACK_VIEW_NAVIGATION_ITEM_CLICKED, trackingState);
        }
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.CREATE_MANUAL_WORKOUT_SCREEN_CREATED,
                TrackingState.ofRootActivityName(getString(StringIds.manualWorkoutScreenName)));
        if (getIntent() != null && getIntent().hasExtra("EDIT_DATA_KEY")) {
            editBundle = getIntent().getBundleExtra("EDIT_DATA_KEY");
            restoreFromBundle(editBundle);
        }
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private static void onDiscardCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private static void onFutureDateCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Dialog id 3 is the duration picker. When no duration has been set yet (0:00), it opens at 0
     * hours 5 minutes instead of zero.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 3:
                int limitedMinute = (minute == 0 && hour == 0) ? 5 : minute;
                return ViewUtils.createTimePicker(this, ThemeIds.timePickerTheme, timeSetListener, hour, limitedMinute, true);
            default:
                return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the app-wide requesting-permissions flag first, then forwards the result to the
     * fragment only when PermissionHelper.requestCameraStorage returns true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MainApplication.getInstance().getSettings().setRequestingPermissions(Boolean.FALSE);
        PermissionHelper.markCameraStorageDenied(this);
        if (PermissionHelper.requestCameraStorage(this)) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each value falls back to the current one when the key is absent. The activity key, including
     * its trailing space, must match the one written in onSaveInstanceState. The numeric date and
     * duration are not saved, so applyEditedDateTime rebuilds them from the restored text.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setActivityKey(savedInstanceState.getString("ACTIVITY_WORKOUT_KEY ", getActivityKey()));
        setDateText(savedInstanceState.getString("DATE_BUNDLE_KEY", getDateText()));
        setDuration(savedInstanceState.getString("DURATION_BUNDLE_KEY", getDuration()));
        setDescent(savedInstanceState.getString("DESCENT_BUNDLE_KEY", getDescent()));
        setAscent(savedInstanceState.getString("ASCENT_BUNDLE_KEY", getAscent()));
        setDistance(savedInstanceState.getString("DISTANCE_BUNDLE_KEY", getDistance()));
        setHeartRate(savedInstanceState.getString("AVERAGE_HEART_RATE_KEY", getHeartRate()));
        applyEditedDateTime(getDateText(), getDuration());
        ArrayList<GalleryItemHolder> galleryItemsParcelable = savedInstanceState.getParcelableArrayList("GALLERY_ITEMS_KEY");
        if(galleryItemsParcelable != null)
            galleryItems = galleryItemsParcelable;
    }

    /**
     * Saves only the text fields and gallery items; the int fields are derived again from the text
     * on restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ACTIVITY_WORKOUT_KEY ", getActivityKey());
        outState.putString("DATE_BUNDLE_KEY", getDateText());
        outState.putString("DURATION_BUNDLE_KEY", getDuration());
        outState.putString("DESCENT_BUNDLE_KEY", getDescent());
        outState.putString("ASCENT_BUNDLE_KEY", getAscent());
        outState.putString("DISTANCE_BUNDLE_KEY", getDistance());
        outState.putString("AVERAGE_HEART_RATE_KEY", getHeartRate());
        if(galleryItems != null)
            outState.putParcelableArrayList("GALLERY_ITEMS_KEY", new ArrayList<>(galleryItems));
    }

    /**
     * Refreshes the fragment's history on every start, if the fragment exists yet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.fragment != null) {
            this.fragment.refreshHistory();
        }
    }

    /**
     * Unregisters the sync receiver through SafeValues.applyTo, matching its registration in
     * registerSyncReceiver.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SafeValues.applyTo(localReceiver, receiver -> unregisterLocalReceiver(receiver));
    }

    /**
     * Changing the activity type also refreshes the fragment's history, so this needs the fragment
     * to exist, as it does when restoreFromBundle calls it from onCreate.
     */
    @Override
    public void setActivityKey(String activityKey) {
        this.activityName = activityKey;
        this.fragment.refreshHistory();
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    private static void onCommentPosted(CommentHolder holder) throws Exception {
    }

    public String getDescriptionText() {
        EditText descriptionEditText = findViewById(ViewIds.commentInput);
        return descriptionEditText.getText().toString();
    }

    public int getDay() {
        return this.day;
    }

    /**
     * Maps the feeling label shown in the fragment back to a SaveWorkoutDialog.Feeling and returns
     * its name in lower case. Returns null when the fragment has no view yet, the label is empty,
     * or the text matches no feeling.
     */
    @Nullable
    public String getFeeling() {
        if (fragment.getView() == null) {
            return null;
        }
        String label = ((TextView) fragment.getView().findViewById(ViewIds.feelingLabel)).getText().toString();
        if (!SafeValues.isTextEmpty(label)) {
            SaveWorkoutDialog.Feeling feeling = SaveWorkoutDialog.Feeling.fromLabel(this, label);
            if (feeling != null) {
                return feeling.name().toLowerCase();
            }
        }
        return null;
    }

    /**
     * Acts only when the removed image is the one whose location was saved; an unrelated image
     * leaves the location in place. Manual entry in the fragment is then switched off.
     */
    @Override
    public void removePhoto(@NonNull Uri imageUri) {
        if (this.imageUri != null && this.imageUri.equals(imageUri)) {
            this.location = null;
            this.imageUri = null;
            fragment.setManualEntryEnabled(false);
        }
    }

    public int getStartHour() {
        return startHour;
    }

    public int getHour() {
        return hour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public void setDescent(String descent) {
        this.descent = descent;
    }

    /**
     * Last step of saving a new workout. The comment is posted, then the receiver is registered,
     * and only then is the workout marked unsynced and the sync started. With this order the
     * receiver is in place before any result can be broadcast.
     */
    private void registerSyncReceiver(final Workout workout) throws Exception {
        //post comment first
        postComment(workout);
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other workouts are ignored; -1 is the fallback when the extra is
                // missing, so such a broadcast matches no saved workout id.
                long localWorkoutId = intent.getLongExtra("LOCAL_WORKOUT_ID", -1L);
                if (workout.getId() != localWorkoutId) return;
                DialogHelper.getInstance().dismissProgress();
                boolean status = intent.getBooleanExtra("WORKOUT_REQUEST_STATUS", false);
                if (status) {
                    handleSuccess(intent.getStringExtra("selflink"));
                } else {
                    boolean isInconsistent = intent.getBooleanExtra("WORKOUT_REQUEST_STATUS_IS_INCONSISTENT_WORKOUT", false);
                    showUploadResult(workout, isInconsistent);
                }
            }

            // On success the dashboard cache is expired and a summaries sync is queued. If the
            // share box is checked, the share dialog is shown and closing it finishes the screen;
            // otherwise the screen closes at once.
            private void handleSuccess(String selfLink) {
                ToastUtils.makeToast(WorkoutManualEntryActivity.this, getString(StringIds.workoutSaved));
                QueryCache.instance.expire(FetchRequest.GET_WORKOUT_DASHBOARD);
                EventBus.getDefault().post(new UpdateWorkoutsEvent());
                SyncScheduler.enqueue(WorkoutManualEntryActivity.this, TaskNames.createDefault("SYNC_SUMMARIES"));
                CheckBox shareButton = findViewById(ViewIds.shareCheckBox);
                if (shareButton != null && shareButton.isChecked()) {
                    final ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(selfLink, getTitleText());
                    dialogFragment.setDismissListener(() -> finishActivity());
                    dialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
                } else {
                    finish();
                }
            }

            private void finishActivity() {
                WorkoutManualEntryActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).
                registerReceiver(localReceiver, new IntentFilter("WORKOUT_REQUEST_STATUS_INTENT_FILTER"));

        workout.setSynced(false).saveWithoutNotifyingContentResolver();
        WorkoutManager.syncWorkouts();
    }

    /**
     * An inconsistent workout only shows a toast; any other failure also saves the workout locally
     * as unsynced and closes the screen. Exceptions here are logged rather than thrown, since this
     * runs from receivers and Rx callbacks.
     */
    private void showUploadResult(Workout workout, boolean isInconsistent) {
        try {
            DialogHelper.getInstance().dismissProgress();
            if (isInconsistent) {
                ToastUtils.showCenteredToast(this, getString(StringIds.inconsistentWorkout));
            } else {
                ToastUtils.showCenteredToast(this, getString(StringIds.workoutUploadFailed));
                saveWorkoutLocally(workout);
            }
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Rebuilds the numeric fields from text: the date with dateTimePattern and the duration with
     * durationPattern. If the date text fails to parse, cal keeps the current time, so the start
     * becomes now. A duration parse failure leaves hour and minute unchanged. The duration goes
     * through setTimeOfDay, so the same clamping as the picker applies.
     */
    private void applyEditedDateTime(String date, String notes) {
        if (!TextUtils.isEmpty(date)) {
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(DateUtils2.parseDate(getString(StringIds.dateTimePattern), date));
            } catch (ParseException e) {
                AppLog.logException(e);
            }
            setDateIfValid(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            setStartTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        }
        if (!TextUtils.isEmpty(notes)) {
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(DateUtils2.parseDate(getString(StringIds.durationPattern), notes));
                setTimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            } catch (ParseException e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Upload chain for an edited workout. defaultIfEmpty makes a workout without new images still
     * emit one item, so the later steps run. Each emitted media item fetches the user profile,
     * uploads the workout request to links, applies the returned move locally, then uploads
     * pending media. Work runs on the schedulers from RxSchedulers, with a progress dialog shown
     * on subscribe.
     */
    private void uploadWorkoutWithMedia(final Workout workout,
                                        final String links,
                                        final UploadWorkoutRequest.Builder builder,
                                        final TrackingState trackingState) {
        disposables.add(buildMediaUploads(workout)
                .defaultIfEmpty(new WorkoutMedia())
                .flatMap(media -> uploadMedia(media))
                .flatMap(userProfile -> uploadWorkout(links, builder, userProfile))
                .map(userMove -> onWorkoutUploaded(workout, userMove))
                .flatMap(userMove -> postWorkout(workout, userMove))
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposables -> showUploadProgress(disposables))
                .subscribeWith(new ResultObserver<Medium>() {
                    @Override
                    public void onNext(Medium c) {

                    }

                    // After success the local copy is marked synced, and the details screen is
                    // opened with request code 21630. Workout lists, posts and points caches are
                    // dropped, and the update events are posted so other screens reload.
                    @Override
                    public void onComplete() {
                        workout.setSynced(true).save();
                        DialogHelper.getInstance().dismissProgress();
                        ToastUtils.showCenteredToast(WorkoutManualEntryActivity.this, getString(StringIds.workoutUploaded));
                        Boolean isFromAppWidget = false;
                        Intent intent = WorkoutDetailsActivity.buildIntent(isFromAppWidget, WorkoutManualEntryActivity.this,
                                remoteWorkoutId, workoutId, false);
                        // The details screen's tracking state takes its activityName parameter
                        // from the tracking state this upload was started with.
                        TrackingState detailsTrackingState = Parcels.unwrap(intent.getParcelableExtra("tracking state"));
                        detailsTrackingState.getParams().putString(
                                "activityName",
                                trackingState.getParams().getString("activityName"));
                        startActivityForResult(intent, 21630);
                        QueryCache.instance.expire(FetchRequest.GET_WORKOUTS,
                                FetchRequest.GET_WORKOUT_DASHBOARD,
                                FetchRequest.GET_USER_POSTS,
                                FetchRequest.GET_RECENT_WORKOUTS);
                        QueryCache.instance.invalidate(FetchRequest.GET_FULL_POINTS);
                        EventBus.getDefault().post(new UpdateWorkoutsEvent());
                        EventBus.getDefault().post(new CheckWorkoutImageDeletedEvent());
                        SyncScheduler.enqueue(WorkoutManualEntryActivity.this, TaskNames.createDefault("SYNC_SUMMARIES"));
                        finish();
                    }

                    // An energy limit error takes the inconsistent branch of showUploadResult, a
                    // toast only; any other error saves the workout locally and closes the screen.
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        showUploadResult(workout, ApiErrors.isEnergyLimitError(e));
                    }
                }));
    }

    /**
     * Copies the server's move into the local workout and keeps its id as remoteWorkoutId. The
     * description text, if any, is sent as a comment on the move's links with the current time. An
     * update event is posted and the move passed on unchanged.
     */
    private UserMove onWorkoutUploaded(Workout workout, UserMove userMove) throws Exception {
        WorkoutManager.updateFromMove(userMove, workout);
        remoteWorkoutId = userMove.getId();
        final String commentText = getDescriptionText();
        if (!TextUtils.isEmpty(commentText)) {
            CommentRequests.submitComment(userMove.getLinks(), commentText,
                    DateUtils2.getNowIsoString());
        }
        EventBus.getDefault().post(new UpdateWorkoutsEvent());
        return userMove;
    }

    /**
     * Builds the edit request from the current form, with no local Workout.Builder. The request
     * keeps the original remote id, origin id and sharing. A local copy found by remote id is
     * uploaded directly; otherwise the workout details are fetched first and stored locally.
     */
    private void loadEditedWorkout() {
        final WorkoutDetailsActivity.WorkoutIntentData workoutIntentData =
                editBundle.getParcelable("EDIT_DATA_KEY");
        remoteWorkoutId = workoutIntentData.workoutId;
        final String links = workoutIntentData.links;
        final UploadWorkoutRequest.Builder builder = new UploadWorkoutRequest.Builder();
        final Workout workout = WorkoutManager.findByRemoteId(remoteWorkoutId);
        fillWorkoutBuilders(builder, null);
        builder.id(remoteWorkoutId);
        builder.originId(workoutIntentData.originId);
        builder.sharing(Parcels.unwrap(getIntent().getParcelableExtra("WORKOUT_SHARING_KEY")));
        // The location comes from the last saveLocationPhoto call. With none, the location
        // restored from the edit data is kept.
        if (location != null) {
            workoutLocation = new Location();
            workoutLocation.setLat(location.getLatitude());
            workoutLocation.setLng(location.getLongitude());
        }
        builder.location(workoutLocation);
        if (workout != null) {
            uploadWorkoutWithMedia(workout, links, builder, trackingState);
        } else {
            final Disposable disposable = WorkoutRepository.getInstance()
                    .fetchWorkoutDetails(this, remoteWorkoutId)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<UserMovesResult>() {
                        @Override
                        public void onStart() {
                            DialogHelper.getInstance().showProgressIfNotShowing(WorkoutManualEntryActivity.this);
                        }

                        // Only the first returned move is used; an empty or null result uploads
                        // nothing, and onComplete then just hides the progress dialog.
                        @Override
                        public void onNext(UserMovesResult userMovesResult) {
                            if (userMovesResult != null && SafeValues.isNotEmpty(userMovesResult.getData())) {
                                Workout workout = WorkoutManager.toWorkout(userMovesResult.getData().get(0));
                                // Stored as unsynced before the upload, so a failed upload leaves
                                // it marked for a later sync.
                                workout.setSynced(false).saveWithoutNotifyingContentResolver();
                                uploadWorkoutWithMedia(workout, links, builder, trackingState);
                            }
                        }

                        @Override
                        public void onComplete() {
                            DialogHelper.getInstance().dismissProgress();
                        }

                        @Override
                        public void onError(Throwable ex) {
                            DialogHelper.getInstance().dismissProgress();
                            ApiErrors.showErrorUnlessOffline(ex, fragment.getView(), null);
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Creates the workout locally with a fresh origin id and the photo location, if any. It is
     * saved before the image uploads so they can be attached to it. doAfterTerminate starts
     * registerSyncReceiver after the media step completes or fails, so a media error does not stop
     * the workout sync.
     */
    private void saveNewWorkout() {
        final UploadWorkoutRequest.Builder builder = new UploadWorkoutRequest.Builder();
        final Workout.Builder workoutBuilder = new Workout.Builder()
                .originId(WorkoutManager.generateUniqueId());
        fillWorkoutBuilders(builder, workoutBuilder);
        android.location.Location androidLocation = location;
        if (androidLocation != null) {
            workoutBuilder.locationLat(androidLocation.getLatitude())
                    .locationLng(androidLocation.getLongitude());
        }
        final Workout workout = workoutBuilder.build();
        // Marked synced at this point; registerSyncReceiver sets it back to unsynced just before
        // starting the sync.
        workout.setSynced(true).saveWithoutNotifyingContentResolver();
        disposables.add(buildMediaUploads(workout)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> showSaveProgress(disposable))
                .doAfterTerminate(() -> registerSyncReceiver(workout))
                .subscribe((object) -> onMediaUploaded(object), AppLog::logException));
    }

    private void showSaveProgress(Disposable disposable) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
    }

    private static void onMediaUploaded(WorkoutMedia media) throws Exception {
        //dummy method to subscribe
    }

    private void saveWorkoutLocally(Workout workout) {
        workout.setSynced(false).save();
        finish();
    }

    private static void unregisterLocalReceiver(BroadcastReceiver broadcastReceiver) throws Exception {
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Year, month and day are assigned together, so the stored date is never a mix of old and new
     * parts.
     */
    private void setDateIfValid(int year, int month, int day) {
        // A date after today is refused with a toast, and the previous year, month and day stay in place.
        if (DateUtils2.isAfterToday(year, month, day)) {
            Toast.makeText(this, getResources().getString(StringIds.invalidDate), Toast.LENGTH_SHORT).show();
            return;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Stores the duration with two rules. A zero duration becomes 0:01. Any hour of 17 or more
     * becomes exactly 17:00, with a toast only when the chosen minute was above zero. Examples:
     * 18:30 gives 17:00 with a toast; 17:00 gives 17:00 without one; 0:00 gives 0:01. endTimeText
     * is then formatted from these values with durationPattern.
     */
    private void setTimeOfDay(int hourOfDay, int minutes) {
        hour = hourOfDay;
        minute = minutes;
        if (hourOfDay == 0 && minutes == 0) {
            minute = 1;
        }
        // the duration is capped at 17 hours
        if (hourOfDay >= 17) {
            hour = 17;
            if (minute > 0) {
                ToastUtils.makeToast(this, getString(StringIds.maxDurationReached));
            }
            minute = 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minute);
        endTimeText = DateUtils2.formatDateWithPattern(getString(StringIds.durationPattern), cal.getTime());
    }

    private void setStartTime(int starthour, int startminute) {
        startHour = starthour;
        startMinute = startminute;
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, starthour, startminute);
    }

    /**
     * The comment is attached to the local workout id, and its result is only consumed by an empty
     * handler; errors are logged.
     */
    private void postComment(Workout workout) {
        final String commentText = getDescriptionText();
        if (!TextUtils.isEmpty(commentText)) {
            CommentRequests.postCommentIfWorkout(new PostCommentRequest.PostCommentRequestBuilder()
                    .time(DateUtils2.getNowIsoString())
                    .text(commentText)
                    .build(), String.valueOf(workout.getId()), Workout.class)
                    .subscribe((holder) -> onCommentPosted(holder), AppLog::logException);
        }
    }

    /**
     * Ignores the media item and returns the user profile request; uploadWorkout needs that
     * profile's id.
     */
    private static ObservableSource<UserProfileResult> uploadMedia(final WorkoutMedia media) throws Exception {
        return ApiService.getInstance().getUserProfile();
    }

    /**
     * Uploads whatever media is still pending for the workout; the move from the previous step is
     * not used.
     */
    private static ObservableSource<Medium> postWorkout(final Workout workout, final UserMove userMove) throws Exception {
        return WorkoutSync.uploadPendingMedia(workout);
    }

    private ObservableSource<UserMove> uploadWorkout(String links, UploadWorkoutRequest.Builder builder, UserProfileResult userProfileResult) throws Exception {
        this.workoutId = userProfileResult.getId();
        return WorkoutRepository.getInstance().uploadWorkoutToUserId(links, builder.build());
    }

    /**
     * Makes one upload observable per gallery item whose description is empty and whose URI gives
     * a non-empty string; items with a description are skipped. mergeDelayError runs them together
     * and reports any error only after all finish. With no qualifying items the result completes
     * without emitting.
     */
    private Observable<WorkoutMedia> buildMediaUploads(Workout workout) {
        final List<Observable<WorkoutMedia>> observables = new ArrayList<>();
        if (galleryItems != null) {
            for (GalleryItemHolder item : galleryItems) {
                if (!SafeValues.isTextEmpty(item.getDescription())) continue;
                Uri imageUri = item.getUri();
                if (imageUri != null) {
                    String path = imageUri.toString();
                    if (!TextUtils.isEmpty(path)) {
                        observables.add(WorkoutManager.createMediaObservable(workout, path, item.getPosition()).toObservable());
                    }
                }
            }
        }
        return Observable.mergeDelayError(observables);
    }

    private void showUploadProgress(Disposable disposable) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
    }

    /**
     * Builds the upload request, and the local workout when workoutBuilder is non-null, from the
     * form text. The duration is parsed with durationPattern in UTC, so the parsed time in
     * milliseconds is the elapsed duration. If that pattern holds hours and minutes, 01:30 parses
     * to 5,400,000 ms, which gives 5400 seconds. Both parses share one try block, so a bad date
     * also leaves the duration at 0 and sets no end time.
     */
    private void fillWorkoutBuilders(UploadWorkoutRequest.Builder builder, Workout.Builder workoutBuilder) {
        final DateFormat format = DateUtils2.newFormat(getString(StringIds.durationPattern));
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startTime = null;
        Date zeroTime = null;
        try {
            startTime = DateUtils2.parseDate(getString(StringIds.dateTimePattern), getDateText());
            zeroTime = format.parse(getDuration());
        } catch (ParseException e) {
            AppLog.logException(e);
        }
        int duration = 0;
        if (zeroTime != null) {
            duration = (int) TimeUnit.MILLISECONDS.toSeconds(zeroTime.getTime());
        }
        final String time = DateUtils2.formatIsoUtc(startTime);
        String activity = this.activityName;
        // Without a chosen activity the current one from LocalDataStore is used; if none exists,
        // the error is logged and the activity stays null.
        if (activity == null) {
            try {
                activity = LocalDataStore.getCurrentActivity()
                        .getKey();
            } catch (LocalDataStore.NoActivitiesException e) {
                AppLog.logException(e);
            }
        }
        // An empty feeling is sent as null rather than as an empty string, in both builders.
        String feeling = getFeeling();
        builder.acquisition("manual")
                .type("workout")
                .activity(activity)
                .time(time)
                .duration(duration)
                .source(OwnershipUtils.getSource())
                .feeling(!TextUtils.isEmpty(feeling) ? feeling : null);
        if (workoutBuilder != null) {
            workoutBuilder.acquisition("manual")
                    .type("workout")
                    .activity(activity)
                    .time(time)
                    .duration((double) duration)
                    .synced(false)
                    .valid(true)
                    .source(OwnershipUtils.getSource())
                    .feeling(TextUtils.isEmpty(feeling) ? null : feeling);
        }
        // The end time is the start plus the duration milliseconds. Example: a start of 10:00 with
        // a 01:30 duration gives 11:30, formatted as ISO UTC.
        if (startTime != null && zeroTime != null) {
            long finalTimestamp = zeroTime.getTime() + startTime.getTime();
            String endTime = DateUtils2.formatIsoUtc(new Date(finalTimestamp));
            if (!TextUtils.isEmpty(endTime)) {
                builder.endTime(endTime);
                if (workoutBuilder != null) {
                    workoutBuilder.endTime(endTime);
                }
            }
        }
        // Empty text clears the heart rate explicitly. Text that parses to 0 sets nothing, so the
        // builders keep whatever they already held.
        String heartRateString = getHeartRate();
        if (!TextUtils.isEmpty(heartRateString)) {
            Integer heartRate = SafeValues.parseIntOrZero(heartRateString);
            if (heartRate != 0) {
                builder.heartRate(heartRate);
                if (workoutBuilder != null) {
                    workoutBuilder.averageHeartRate(heartRate);
                }
            }
        } else {
            builder.heartRate(null);
            if (workoutBuilder != null) {
                workoutBuilder.averageHeartRate(null);
            }
        }
        String ascentString = getAscent();
        if (!TextUtils.isEmpty(ascentString)) {
            // Ascent and descent are converted from the entered display unit back to meters, the
            // inverse of the conversion used in restoreFromBundle.
            double ascent = UnitConverter.toMetersForUnit(SafeValues.parseDoubleOrZero(ascentString));
            builder.ascent(ascent);
            if (workoutBuilder != null) {
                workoutBuilder.ascent(ascent);
            }
        } else {
            builder.ascent(null);
            if (workoutBuilder != null) {
                workoutBuilder.ascent(null);
            }
        }
        String descentString = getDescent();
        if (!TextUtils.isEmpty(descentString)) {
            double descent = UnitConverter.toMetersForUnit(SafeValues.parseDoubleOrZero(descentString));
            builder.descent(descent);
            if (workoutBuilder != null) {
                workoutBuilder.descent(descent);
            }
        } else {
            builder.descent(null);
            if (workoutBuilder != null) {
                workoutBuilder.descent(null);
            }
        }
        // Distance is converted with UnitConverter.toMeters, unlike ascent and descent, which use
        // toMetersForUnit.
        String distanceString = getDistance();
        if (!TextUtils.isEmpty(distanceString)) {
            Double distance = SafeValues.parseDoubleOrZero(distanceString);
            distance = UnitConverter.toMeters(distance);
            builder.distance(distance);
            if (workoutBuilder != null) {
                workoutBuilder.distance(distance);
            }
        } else {
            builder.distance(null);
            if (workoutBuilder != null) {
                workoutBuilder.distance(null);
            }
        }
    }

    /**
     * Copies edit data into the form fields, setting each only when present, so missing values
     * keep their defaults. Stored ascent, descent and distance are converted to display units and
     * trailing zeros are stripped for editing. Gallery items from the bundle replace the current
     * list only when present.
     */
    private void restoreFromBundle(Bundle editBundle) {
        WorkoutDetailsActivity.WorkoutIntentData workoutIntentData = editBundle.getParcelable("EDIT_DATA_KEY");
        if (workoutIntentData != null) {
            if (!SafeValues.isTextEmpty(workoutIntentData.activity)) {
                setActivityKey(workoutIntentData.activity);
            }
            if (!SafeValues.isTextEmpty(workoutIntentData.time)) {
                setDateText(workoutIntentData.time);
            }
            if (!SafeValues.isTextEmpty(workoutIntentData.duration)) {
                setDuration(workoutIntentData.duration);
            }
            if (workoutIntentData.descent != null) {
                setDescent(MeasureFormat.stripTrailingZeros(
                        String.valueOf(UnitConverter.convertForUnit(workoutIntentData.descent, MeasureUnit.DESCENT))));
            }
            if (workoutIntentData.ascent != null) {
                setAscent(MeasureFormat.stripTrailingZeros(
                        String.valueOf(UnitConverter.convertForUnit(workoutIntentData.ascent, MeasureUnit.ASCENT))));
            }
            if (workoutIntentData.distance != null) {
                setDistance(MeasureFormat.stripTrailingZeros(
                        String.valueOf(UnitConverter.convertForUnit(workoutIntentData.distance, MeasureUnit.DISTANCE))));
            }
            if (!SafeValues.isTextEmpty(workoutIntentData.heartRate)) {
                setHeartRate(workoutIntentData.heartRate);
            }
            if (workoutIntentData.location != null) {
                workoutLocation = workoutIntentData.location;
            }
            // This runs after the individual fields are set, so the numeric date and duration come
            // from the edit data. Note that an edit date after today is refused by setDateIfValid.
            applyEditedDateTime(workoutIntentData.time, workoutIntentData.duration);
        }
        ArrayList<GalleryItemHolder> galleryItems = editBundle.getParcelableArrayList("GALLERY_ITEMS_KEY");
        if(galleryItems != null)
            this.galleryItems = galleryItems;
    }

}
