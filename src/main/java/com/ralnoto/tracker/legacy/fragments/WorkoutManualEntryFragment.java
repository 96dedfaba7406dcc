/*
 * Drives a form for entering a workout by hand or editing an existing one. The host activity, cast
 * to TrackingViewContract in onAttach, is dataProvider, and every value the form reads or writes
 * goes through it. bindViews wires the date and duration watchers, fills the fields, attaches the
 * photo gallery, restores the share mode, feeling and location switch, and styles the activity
 * header. The location comes either from the switch, through LocationFetcher, or from a gallery
 * photo the user agrees to link. Gallery items are pushed back to dataProvider on save, on stop
 * and on instance-state save, and activity-type changes arrive over EventBus between onResume and
 * onPause.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.analytics.events.ScreenEventType;
import app.databinding.NestedFormBinding;
import app.dialog2.SaveWorkoutDialog;
import app.dialog2.ShareDialogFragment;
import de.greenrobot.event.EventBus;
import app.listeners.TrackingViewContract;
import app.location.LocationFetcher;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ThemeIds;
import app.resources.ViewIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnoto.tracker.legacy.activities.ChangeActivityTrackActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.model.events.ChangeStatusEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.WorkoutPreferences;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaSwitch;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.widgets.EditTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This fragment allows the creation of a workout manually
 */
public class WorkoutManualEntryFragment extends BaseBindingFragment2<NestedFormBinding> implements TrackingViewContract.Editable2 {
    /**
     * These view fields are assigned by WorkoutManualEntryFragment_ViewBinding and set back to
     * null by its unbind, so they hold views only while the view is bound.
     */
    @BindView(ViewIds.save_button)
    AppCompatButton saveButton;
    @BindView(ViewIds.date_view)
    EditText dateView;
    @BindView(ViewIds.duration_view)
    EditText durationView;
    @BindView(ViewIds.activity_icon)
    ActivityTypeIconView iconView;
    @BindView(ViewIds.activity_name)
    FenveriaTextView activityTextView;
    @BindView(ViewIds.current_share_mode)
    FenveriaTextView currentShareMode;
    @BindView(ViewIds.location_switch)
    FenveriaSwitch locationSwitch;
    @BindView(ViewIds.location_progress)
    ProgressBar locationProgressBar;
    /**
     * Assigned in onAttach and then used without null checks, so every method that reads it relies
     * on the fragment already being attached.
     */
    private TrackingViewContract dataProvider;
    /**
     * Assigned in setupGalleryFragment during bindViews. onSaveInstanceState, onStop,
     * onDestroyView and the save button all dereference it.
     */
    private WorkoutGalleryFragment galleryFragment;
    /**
     * One fetcher is shared, so stopLocationUpdates stops whatever request startLocationUpdates
     * began.
     */
    private LocationFetcher locationProvider = new LocationFetcher();
    /**
     * Feeling selector built over feeling_buttons in setupShareMode. It is released in
     * onDestroyView and relabelled in onViewStateRestored.
     */
    private SaveWorkoutDialog.FeelingSelector locationHolder;
    private WorkoutGalleryFragment.GalleryItemListener holderListener;
    /**
     * Created in setupShareMode. Its temporary values are cleared in onCreate, on save and on
     * cancel.
     */
    private WorkoutPreferences shareModeHelper;

    /**
     * A single listener instance is kept so the code can detach it and attach it again around
     * programmatic setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = this::onLocationSwitchChanged;

    public WorkoutManualEntryFragment() {
        super();
    }

    /**
     * rootView is the activity_type_header view, so the findViewById calls below search only
     * inside the header.
     */
    private void applyThemeStyle(View rootView) {
        final Context context = rootView.getContext();
        int styleId = BrandingHelper.getAttrResourceId(context, ResourceIds2.activityHeaderStyle);
        // A non-positive id means the theme defines no header style, and the header keeps its
        // layout look.
        if (styleId <= 0) {
            AppLog.logInfo("Cannot find style");
            return;
        }

        final ContextWrapper styleizedContext = new ContextWrapper(context);
        // Reads the attributes of the style resource itself rather than the theme defaults. The
        // array is recycled only at the end of this block.
        final TypedArray attrs = styleizedContext.getTheme().obtainStyledAttributes(styleId, StyleableRes2.ActivityHeader);
        if (attrs != null) {
            final int textColor = ContextCompat.getColor(context, attrs.getResourceId(StyleableRes2.ActivityHeader_textColor, -1));
            final int iconColor = ContextCompat.getColor(context, attrs.getResourceId(StyleableRes2.ActivityHeader_iconColor, -1));
            final ColorStateList bgTintColor = ContextCompat.getColorStateList(context, attrs.getResourceId(StyleableRes2.ActivityHeader_iconBackgroundTint, -1));
            final int bgColor = ContextCompat.getColor(context, attrs.getResourceId(StyleableRes2.ActivityHeader_backgroundColor, -1));
            final Drawable drawable = attrs.getDrawable(StyleableRes2.ActivityHeader_background);

            TextView nameText = (TextView) rootView.findViewById(ViewIds.activity_name);
            ActivityTypeIconView iconText = (ActivityTypeIconView) rootView.findViewById(ViewIds.activity_icon);

            nameText.setTextColor(textColor);
            // The compound icon on the name text is tinted only for a new entry. It is skipped
            // while dataProvider reports editing, which is also when the activity type cannot be
            // changed.
            if (!dataProvider.isEditing()) {
                ViewUtils.setCompoundIcon(activityTextView, textColor);
            }

            iconText.setFontIconColor(iconColor);
            ViewCompat.setBackgroundTintList(iconText, bgTintColor);
            // A background drawable from the style takes priority. The plain background colour is
            // used only when the style gives no drawable.
            if (drawable != null) {
                ViewCompat.setBackground(rootView, drawable);
            } else {
                rootView.setBackgroundColor(bgColor);
            }

            attrs.recycle();
        }
    }

    /**
     * If an existing gallery fragment is found then use it else create and
     * attach a new one
     */
    private void setupGalleryFragment() {
        // The lookup uses the tag built from the class's simple name, so a gallery that survives
        // recreation is found and reused rather than added a second time.
        FragmentManager fragmentManager = getFragmentManager();
        String tag = WorkoutGalleryFragment.class.getSimpleName();
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        // holderListener is assigned for a new and a restored gallery alike, before the final
        // setListener call passes it on.
        holderListener = this::onGalleryItemSelected;
        // A new gallery is created only when no fragment with the tag exists or it is of another
        // type.
        if (!(frag instanceof WorkoutGalleryFragment)) {
            List<GalleryItemHolder> galleryItems = dataProvider.getGalleryItems();
            // When dataProvider already holds items, the gallery starts from a new ArrayList built
            // from them. Otherwise it starts empty with the shorter factory.
            if (!SafeValues.isCollectionEmpty(galleryItems)) {
                galleryFragment = WorkoutGalleryFragment.newInstanceWithDeletePossibility(true, true, true,
                        new ArrayList<>(galleryItems));
            } else {
                galleryFragment = WorkoutGalleryFragment.newInstance(true, true);
            }
            FragmentTransactions.commitSafely(fragmentManager.beginTransaction()
                    .replace(ViewIds.gallery_container, galleryFragment, tag));
        } else {
            galleryFragment = (WorkoutGalleryFragment) frag;
        }
        galleryFragment.setListener(holderListener);
    }

    /**
     * Restores the state of the location switch from the edit data
     */
    private void restoreLocationSwitch() {
        // Applies only when editing: dataProvider is editing and the intent carries
        // EDIT_DATA_KEY.
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }

        // Both conditions are required: an editing provider without the extra, or the extra
        // without editing, leaves the switch as it is.
        if (dataProvider.isEditing() &&
                getActivity().getIntent().hasExtra("EDIT_DATA_KEY")) {

            Bundle extras = getActivity().getIntent().getBundleExtra("EDIT_DATA_KEY");
            WorkoutDetailsActivity.WorkoutIntentData editData = extras.getParcelable("EDIT_DATA_KEY");
            // A location counts as present only when the object and both its latitude and
            // longitude are non-null.
            boolean hasLocation = editData != null && editData.location != null &&
                    editData.location.getLat() != null && editData.location.getLng() != null;
            // checkedListener is detached around this call, so restoring the switch to on keeps
            // the workout's stored location instead of starting location updates.
            locationSwitch.setOnCheckedChangeListener(null);
            locationSwitch.setChecked(hasLocation);
            locationSwitch.setOnCheckedChangeListener(checkedListener);
        }
    }

    /**
     * Sets up the share mode holder
     */
    private void setupShareMode(View rootView) {
        rootView.findViewById(ViewIds.share_mode_info_button).setOnClickListener(this::showLocationInfo);
        shareModeHelper = new WorkoutPreferences(rootView.getContext());
        String shareMode = shareModeHelper.getWorkoutSharingMode();
        // An empty mode and the value "MORE" are not shown, whatever its case, and the layout's
        // default text stays in currentShareMode.
        if (!TextUtils.isEmpty(shareMode) && !"MORE".equalsIgnoreCase(shareMode)) {
            currentShareMode.setText(shareMode);
        }
        ViewGroup feelingButtons = (ViewGroup) rootView.findViewById(ViewIds.feeling_buttons);
        locationHolder = new SaveWorkoutDialog.FeelingSelector(feelingButtons);

        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        // Only an edit preselects a feeling, and only when editData carries a non-empty feeling
        // and the fragment has a context.
        if (dataProvider.isEditing() &&
                getActivity().getIntent().hasExtra("EDIT_DATA_KEY")) {
            Bundle extras = getActivity().getIntent().getBundleExtra("EDIT_DATA_KEY");
            WorkoutDetailsActivity.WorkoutIntentData editData = extras.getParcelable("EDIT_DATA_KEY");
            if (getContext() != null && editData != null && !TextUtils.isEmpty(editData.feeling)) {
                locationHolder.selectFeeling(getContext(), editData.feeling);
            }
        }
    }

    /**
     * Populates views with values from the dataProvider
     */
    private void populateDateAndDuration() {
        // dateView shows the title and durationView shows the notes. Both setText calls fire
        // FieldTextWatcher and write the text back through setDateText/setDuration.
        String title = dataProvider.getDateText();
        String notes = dataProvider.getDuration();
        if (TextUtils.isEmpty(title)) {
            title = dataProvider.getDateText();
        }
        dateView.setText(title);
        durationView.setText(notes);
    }

    /**
     * Callback for a selection of a gallery item. If this item contains
     * location data then a prompt to link with this item is shown
     */
    private void onGalleryItemSelected(GalleryItemHolder holder) {
        // Photos without a location are ignored, so selecting one prompts nothing.
        if (holder.getLocation() != null) {
            showLocationPrompt(holder);
        }
    }

    /**
     * Shows the share mode info dialog
     */
    private void showLocationInfo(View view) {
        DialogFragment shareInfo = ShareDialogFragment.newInstance(getString(StringIds.share_mode_info));
        // The info dialog opens only when a network is available. Otherwise a no_network toast is
        // shown instead.
        if (DeviceUtils.isNetworkAvailable()) {
            shareInfo.show(getChildFragmentManager(), ShareDialogFragment.class.getSimpleName());
        } else {
            ToastUtils.showToast(view.getContext(), StringIds.no_network);
        }
    }

    /**
     * Handler for turning the location switch on/off
     */
    private void onLocationSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on starts a fresh fix. Turning it off stops updates, clears any
        // location or photo saved on dataProvider and hides the spinner.
        if (isChecked) {
            startLocationUpdates();
        } else {
            stopLocationUpdates();
            dataProvider.saveLocationPhoto(null, null);
            locationProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Restores the selected feeling
     */
    private void restoreLocation(SaveWorkoutDialog.FeelingSelector val) throws Exception {
        // Asks the selector to refresh its label for the current context once view state has been
        // restored.
        val.updateLabel(getContext());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_workout_manual_entry;
    }

    @Override
    protected void bindViews(View rootView) {
        // Turns on the options menu and invalidates it, so onPrepareOptionsMenu runs and hides the
        // two toolbar actions for this screen.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // The watchers are attached before populateDateAndDuration, so the initial setText calls
        // already reach dataProvider.
        dateView.addTextChangedListener(new FieldTextWatcher(dateView));
        durationView.addTextChangedListener(new FieldTextWatcher(durationView));
        // The switch listener is attached here, but restoreLocationSwitch later detaches it while
        // it sets the edit state.
        locationSwitch.setOnCheckedChangeListener(checkedListener);
        populateDateAndDuration();
        // A null key makes updateActivity take the activity from dataProvider or from the current
        // activity.
        updateActivity(null);
        setupGalleryFragment();
        if (!AppConfig.isExtraDetailsEnabled()) {
            rootView.findViewById(ViewIds.extra_details_section).setVisibility(View.GONE);
        }
        setupShareMode(rootView);
        restoreLocationSwitch();
        // Registers this fragment with dataProvider; onDestroyView removes it again.
        dataProvider.addEditableListener(this);
        if (!AppConfig.isSharingEnabled()) {
            rootView.findViewById(ViewIds.share_mode_title).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.share_mode_section).setVisibility(View.GONE);
        }
        // Runs last because it reads dataProvider.isEditing and the header views bound above.
        applyThemeStyle(rootView.findViewById(ViewIds.activity_type_header));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. A result other than RESULT_OK shows an empty share
        // mode.
        if (requestCode == 53045) {
            String shareMode = "";
            if (resultCode == Activity.RESULT_OK) {
                shareMode = data.getStringExtra("SHARE_MODE_EXTRA_KEY");
            }
            ((TextView) getView().findViewById(ViewIds.current_share_mode)).setText(shareMode);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement TrackingViewContract. Otherwise attaching fails with an Error
        // instead of leaving dataProvider null.
        if (!(activity instanceof TrackingViewContract)) {
            throw new Error("activity should implement WorkoutManualDataProvider");
        }
        dataProvider = (TrackingViewContract) activity;
    }

    /**
     * Handles clicks of the form's buttons and fields
     */
    @OnClick({ViewIds.save_button, ViewIds.cancel_button, ViewIds.date_view, ViewIds.duration_view, ViewIds.activity_icon, ViewIds.activity_name})
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.save_button) {
            // The tracking state names this class as its referrer and records the activity name
            // currently shown.
            TrackingState ts = new TrackingState();
            ts.setRefer(this.getClass());
            ts.getParams().putString("activityName", activityTextView.getText().toString());
            // The parent must be a WorkoutTabsFragment, because validation runs across all of its
            // pages.
            WorkoutTabsFragment parentFragment = (WorkoutTabsFragment) getParentFragment();
            if (parentFragment.validatePages()) {
                // Gallery items are copied into dataProvider before saveWorkout, so the saved
                // workout includes the photos now in the gallery.
                dataProvider.setGalleryItems(galleryFragment.getGalleryItems());
                dataProvider.saveWorkout(ts);
            }
            shareModeHelper.clearTempValues();
        } else if (id == ViewIds.cancel_button) {
            if (getActivity() != null) {
                shareModeHelper.clearTempValues();
                getActivity().finish();
            }
        } else if (id == ViewIds.date_view) {
            if (getActivity() != null) {
                showDatePicker();
            }
        } else if (id == ViewIds.duration_view) {
            if (getActivity() != null) {
                // Duration entry is handed to the host activity's managed dialog with id 3.
                getActivity().showDialog(3);
            }
        } else if (id == ViewIds.activity_icon || id == ViewIds.activity_name) {
            // The activity type can be changed only for a new entry, not while dataProvider is
            // editing.
            if (getActivity() != null && !dataProvider.isEditing()) {
                ChangeActivityTrackActivity.start(getActivity(), null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears temporary preferences as the screen is created, so values from an earlier session
        // do not show up in this form.
        new WorkoutPreferences(getContext()).clearTempValues();
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.TRACK_ADD_ACTIVITY_SCREEN_CREATED, null);
    }

    @Override
    public void onDestroyView() {
        if (locationSwitch != null) {
            locationSwitch.setOnCheckedChangeListener(null);
        }
        super.onDestroyView();
        // dataProvider, locationHolder and galleryFragment are used without null checks here, so
        // this relies on bindViews having run for this view.
        dataProvider.removeEditableListener(this);
        locationHolder.release();
        galleryFragment.setListener(null);
    }

    /**
     * greenrobot EventBus calls this on the main thread while the fragment is registered, which
     * happens only between onResume and onPause.
     */
    public void onEventMainThread(ChangeStatusEvent event) {
        // Ignored while editing. The sticky event is removed only once it has been applied, so
        // an unhandled event stays sticky.
        if (event != null && event.isSomethingChanged() && !dataProvider.isEditing()) {
            String key = event.getActivityKey();
            // Storing the new key and refreshing the icon and name both happen in updateActivity.
            updateActivity(key);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so no event reaches a
        // paused fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both toolbar actions are hidden, whatever their state in the host's menu.
        menu.findItem(ViewIds.toolbar_action_primary).setVisible(false);
        menu.findItem(ViewIds.toolbar_action_secondary).setVisible(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (galleryFragment != null) {
            // Permission results are forwarded only to the gallery. Nothing here reacts to them
            // directly.
            galleryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps register from being called twice for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the provider's gallery list current before state is saved, since the gallery's
        // items are held in dataProvider.
        dataProvider.setGalleryItems(galleryFragment.getGalleryItems());
    }

    @Override
    public void onStop() {
        super.onStop();
        dataProvider.setGalleryItems(galleryFragment.getGalleryItems());
        // Any pending location request is stopped when the fragment is no longer visible, and the
        // switch keeps its state.
        stopLocationUpdates();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the feeling selector's label once the view hierarchy has restored its own
        // state.
        SafeValues.applyTo(locationHolder, this::restoreLocation);
    }

    public void setLocationSwitch(boolean value) {
        // checkedListener stays attached, so this starts or stops location updates just as a user
        // toggle would.
        locationSwitch.setChecked(value);
    }

    @Override
    public boolean isEditable() {
        // Always true, whatever dataProvider's editing state.
        return true;
    }

    /**
     * Handler for confirming and adding the selected location data to the
     * workout
     */
    private void onLocationConfirmed(GalleryItemHolder holder, DialogInterface dialog, int which) {
        // Detaching the listener around setChecked(true) keeps the switch from starting a location
        // fix. The photo's location and URI are stored instead.
        locationSwitch.setOnCheckedChangeListener(null);
        locationSwitch.setChecked(true);
        galleryFragment.setSelectedItem(holder);
        dataProvider.saveLocationPhoto(holder.getLocation(), holder.getUri());
        locationSwitch.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Handler for declining link
     */
    private void onLocationDeclined(DialogInterface dialog, int which) {
        // With the listener attached, this clears the stored location only if the switch was
        // checked. An unchanged CompoundButton state fires no callback.
        locationSwitch.setChecked(false);
    }

    /**
     * Callback when a time has been picked for the selected date
     */
    private void onTimeSelected(Integer[] values, TimePicker view, int hour, int minute) {
        // When DateUtils2.isAfterNow returns true, the pick is rejected and nothing is stored.
        if (DateUtils2.isAfterNow(values[0], values[1], values[2], hour, minute)) {
            // A rejected pick shows a toast and leaves both dataProvider and dateView unchanged.
            Toast.makeText(getContext(), getResources().getString(StringIds.invalid_workout_time), Toast.LENGTH_SHORT).show();
            return;
        }

        // values holds year, month and day in the order Calendar.set takes them, so values[1] is a
        // zero-based month.
        dataProvider.setStartDateTime(values[0], values[1], values[2], hour, minute);
        Calendar date = Calendar.getInstance();
        // Only the year, month, day, hour and minute are set. Seconds and milliseconds keep the
        // current time's values and affect only the formatted text, if at all.
        date.set(values[0], values[1], values[2], hour, minute);

        String dateStr = DateUtils2.formatDateWithPattern(getString(StringIds.workout_date_format), date.getTime());
        dataProvider.setDateText(dateStr);
        // This setText triggers FieldTextWatcher, which writes the same formatted text back
        // through setDateText.
        dateView.setText(dataProvider.getDateText());
    }

    /**
     * Shows the time picker
     */
    private void showTimePicker(Calendar date, final Integer[] values) throws Exception {
        // The picker opens on date's current hour with minute 0. The last argument tells the
        // helper whether the picked day is today.
        ViewUtils.createTimePickerWithNow(
                getActivity(),
                ThemeIds.TimePickerDialogTheme,
                (TimePicker view, int hour, int minute) -> onTimeSelected(values, view, hour, minute),
                date.get(Calendar.HOUR_OF_DAY),
                0,
                true,
                DateUtils2.isDateToday(values[0], values[1], values[2])
        ).show();
    }

    /**
     * Shows the location prompt for linking gallery photos to the workout
     */
    private void showLocationPrompt(@NonNull GalleryItemHolder itemHolder) {
        // The prompt appears for a new entry with no saved location, or whenever the gallery holds
        // exactly one item.
        if ((getActivity() != null && !dataProvider.isEditing() && dataProvider.getLocation() == null)
                || galleryFragment.getGalleryItems().size() == 1) {
            DialogHelper dialogHelper = DialogHelper.getInstance();
            dialogHelper.showYesNoDialog(getActivity(),
                    (d, i) -> onLocationConfirmed(itemHolder, d, i),
                    (d, i) -> onLocationDeclined(d, i));
        }
    }

    private void showDatePicker() {
        // The same Calendar supplies the picker's upper bound and current date, and it is passed
        // on so the time picker opens at the current hour.
        Calendar c = Calendar.getInstance();
        // The earliest date allowed comes from DateUtils2.getDaysAgoMillis(29), and the latest is
        // the moment the picker opened.
        DialogHelper.showDatePicker(getActivity(), c.getTime(),
                DateUtils2.getDaysAgoMillis(29),
                c.getTimeInMillis(), (d) -> showTimePicker(c, d));
    }

    private void stopLocationUpdates() {
        locationProvider.stopUpdates();
    }

    /**
     * Updates the activity name and icon
     */
    private void updateActivity(String key) {
        try {
            CatalogActivity activity;
            // With no key, the activity comes from dataProvider's activity key when one is set.
            // Otherwise the current activity is used and its key is stored as the caption.
            if (key == null) {
                // An activity key already on dataProvider, as when editing, takes precedence over
                // the store's current activity.
                if (!SafeValues.isTextEmpty(dataProvider.getActivityKey())) {
                    activity = LocalDataStore.getCatalogActivity(dataProvider.getActivityKey());
                } else {
                    activity = LocalDataStore.getCurrentActivity();
                    if (activity != null) {
                        dataProvider.setActivityKey(activity.getKey());
                    }
                }
            } else {
                // An explicit key is stored before lookup, so dataProvider holds it even if the
                // catalog has no matching activity.
                dataProvider.setActivityKey(key);
                activity = LocalDataStore.getCatalogActivity(key);
            }
            // Without a matching activity, the icon and name keep their previous values. An empty
            // name leaves only the text unchanged.
            if (activity != null) {
                String fontIcon = activity.getIcon();
                String name = activity.getName();
                iconView.setIconCode(fontIcon);
                if (!TextUtils.isEmpty(name)) {
                    activityTextView.setText(name);
                }
            }
        } catch (LocalDataStore.NoActivitiesException ex) {
            // When no activities exist the exception is only logged, and the header stays as it
            // was.
            AppLog.logException(ex);
        }
    }

    private void startLocationUpdates() {
        // Updates start only when PermissionHelper.requestLocation returns true. Otherwise the
        // switch is turned off again.
        if (getActivity() != null && PermissionHelper.requestLocation(getActivity())) {
            locationProgressBar.setVisibility(View.VISIBLE);
            locationProvider.getLocation(getActivity(), new LocationFetcher.LocationCallback2() {
                @Override
                public void onLocationUnavailable() {
                    // Unchecking here runs onLocationSwitchChanged through checkedListener, which
                    // also stops updates and clears the stored location.
                    locationSwitch.setChecked(false);
                    dataProvider.saveLocationPhoto(null, null);
                    ToastUtils.showToast(getContext(), StringIds.location_unavailable);
                    locationProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLocationFound(android.location.Location location) {
                    // A found location is stored without a photo URI, so it replaces any location
                    // linked from a gallery photo.
                    dataProvider.saveLocationPhoto(location, null);
                    locationProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            locationSwitch.setChecked(false);
        }
    }

    /**
     * Mirrors field edits into dataProvider: the date text goes to setDateText and the duration
     * text to setDuration. Programmatic setText calls trigger this too.
     */
    private class FieldTextWatcher extends EditTextWatcher {
        public FieldTextWatcher(EditText text) {
            super(text);
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // One watcher class serves both fields and picks the setter from the id of the
            // EditText it watches.
            int id = getEditText().getId();
            if (id == ViewIds.date_view) {
                dataProvider.setDateText(editable.toString());
            } else if (id == ViewIds.duration_view) {
                dataProvider.setDuration(editable.toString());
            }
        }
    }
}
