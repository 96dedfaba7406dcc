/*
 * Shows the user's age, gender and height from the newest stored body record, and lets the user
 * edit each value through a dialog. A cursor loader reads one row into the text views and into
 * heightCm, genderIndex and birthMillis. The pickers report back through onActivityResult (request
 * codes 1 and 2) or onDateSelected, which update those fields and then call saveBody. saveBody
 * writes a new unsynced row from the current fields, schedules an upload when the device is online
 * and also runs an upload task directly. A body sync is also scheduled when the fragment is
 * created and from the sync menu action.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.analytics.events.ScreenEventType;

import app.dialog2.GenderPickerDialogFragment;
import app.dialog2.HeightPickerDialog;

import app.resources.ArrayIds;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.Strings;
import app.resources.ViewIds;

import app.sync2.BodyUploadTask;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.db.DBBody;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.text.DecimalFormatSymbols;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.base.BaseDateTime;

import sync.SyncScheduler;
import locale.LocaleProvider;
import app.util.TaskNames;

public class BodyInfoFragment extends Fragment implements View.OnClickListener {
    private TextView ageText;
    private TextView genderText;
    private TextView heightText;
    /**
     * Height is kept in centimetres, while the database stores metres, so values are multiplied by
     * 100 on load and divided by 100 on save; 185 is used until a record loads.
     */
    private double heightCm = 185d;
    /**
     * Index into both the genders string array and RegistrationData.Gender.values(), so it must be
     * in range for both.
     */
    private int genderIndex;
    /**
     * Birth date as epoch millis; it stays at creation time until a record loads or a date is
     * picked, so a save before either stores today's date.
     */
    private long birthMillis = System.currentTimeMillis();

    private LinearLayout birthDateLayout;
    private LinearLayout genderLayout;
    private LinearLayout heightLayout;

    private void notifyParent() {
        // Only a TabsFragment parent is told to refresh the menu for its current tab; any other
        // parent, or none, is left alone.
        if (getParentFragment() != null && getParentFragment() instanceof TabsFragment) {
            ((TabsFragment) getParentFragment()).refreshMenuForCurrentTab();
        }
    }

    private void syncBody() {
        SyncScheduler.schedule(getContext(), TaskNames.createDefault("SYNC_BODY_TASK"));
    }

    // Loads the most recent body record
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            // Sorting by Time descending with LIMIT 1 in the sort clause returns only the newest
            // body row, which matters because saveBody adds rows rather than updating one.
            return new CursorLoader(getActivity(), ContentProvider.createUri(DBBody.class, null), null, null, null, "Time DESC LIMIT 1");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, @Nullable Cursor cursor) {
            // A null cursor is treated as a failed query: an error toast is shown and all three
            // values are marked unavailable. The empty-cursor branch below shows the same
            // placeholders without a toast.
            if(cursor == null) {
                ToastUtils.showToast(getActivity(), Strings.errorLoadingBody);

                ageText.setText(getString(Strings.notAvailable));
                heightText.setText(getString(Strings.notAvailable));
                genderText.setText(getString(Strings.notAvailable));

            } else if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Age is whole calendar years from Joda's Period between the birthday and now, so
                // a birthday one day short of 30 years ago shows 29.
                BaseDateTime birthday = DateUtils2.parseDateTime(cursor.getString(cursor.getColumnIndex("DateOfBirth")));
                // Kept so the date picker opens on the stored date and later saves reuse it.
                birthMillis = birthday.getMillis();

                DateTime today = new DateTime();
                Period p = new Period(birthday, today);

                ageText.setText(String.valueOf(p.getYears()));

                // Example: a stored Height of 1.85 becomes heightCm 185.0.
                heightCm = cursor.getDouble(cursor.getColumnIndex("Height")) * 100;
                updateHeightDisplay(heightCm);

                String sex = cursor.getString(cursor.getColumnIndexOrThrow("Sex"));
                genderIndex = RegistrationData.Gender.toIndex(sex);
                String[] valuesSex = getResources().getStringArray(ArrayIds.genders);
                String displayName = valuesSex[genderIndex];
                // Only the first letter is capitalised, so "FEMALE" and "female" both display as
                // "Female".
                genderText.setText(displayName.substring(0,1).toUpperCase()+displayName.substring(1).toLowerCase());
            } else {
                ageText.setText(getString(Strings.notAvailable));
                heightText.setText(getString(Strings.notAvailable));
                genderText.setText(getString(Strings.notAvailable));
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {

        }
    };

    /**
     * The same three values set birthMillis and, through DialogHelper, build the intent that
     * saveBody reads the date from; the shown age is recomputed first.
     */
    private void onDateSelected(Integer[] dates) throws Exception {
        Date date = DateUtils2.createDate(dates[0], dates[1], dates[2]);
        birthMillis = date.getTime();

        updateAge(birthMillis);
        Intent intent = DialogHelper.buildDateIntent(dates[0], dates[1], dates[2]);
        saveBody(intent);
    }

    /**
     * Success callback for the upload task; the emitted value is ignored, and only errors are
     * handled, by AppLog.
     */
    private static void onSaveComplete(kotlin.Unit data) throws Exception {

    }

    private void uploadBody() {
        SyncScheduler.schedule(getActivity(), TaskNames.createDefault("UPLOAD_BODY_TASK"));
    }

    private void showSyncError() {
        ToastUtils.makeToast(getActivity(), getString(Strings.syncFailed));
    }

    public static BodyInfoFragment newInstance() {
        Bundle args = new Bundle();
        BodyInfoFragment fragment = new BodyInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new body row from the intent extras and the current fields. Gender comes from
     * bundle_key_current_gender_id when that extra is present (and also updates genderIndex),
     * otherwise from genderIndex. The date comes from bundle_key_current_date when non-zero,
     * otherwise from birthMillis. Height is always heightCm / 100, and the time is now.
     */
    private void saveBody(Intent data) {
        DBBody.Builder bodyBuilder = new DBBody.Builder();
        int previousIndex = genderIndex;
        if (data.hasExtra("bundle_key_current_gender_id")) {
            int genderId = data.getIntExtra("bundle_key_current_gender_id", 0);
            // genderId must be a valid index into the genders array and Gender.values(); otherwise
            // an ArrayIndexOutOfBoundsException is thrown here.
            if (!TextUtils.isEmpty(getResources().getStringArray(ArrayIds.genders)[genderId]))
                bodyBuilder.sex(RegistrationData.Gender.values()[genderId].getLabel().toLowerCase());
            genderIndex = genderId;
        } else {
            genderIndex = previousIndex;
        }
        // This call sets sex from genderIndex in both branches, so it decides the saved value.
        bodyBuilder.sex(RegistrationData.Gender.values()[genderIndex].getLabel().toLowerCase());

        // Zero doubles as "absent" because getLongExtra returns the 0 default when the extra is
        // missing; the gender picker's result, for example, falls back to birthMillis.
        Long dateMillis = 0L != data.getLongExtra("bundle_key_current_date", 0L) ? data.getLongExtra("bundle_key_current_date", 0L) : birthMillis;
        bodyBuilder.dateOfBirth(DateUtils2.formatDateOnly(new Date(dateMillis)));
        bodyBuilder.height(heightCm / 100);
        bodyBuilder.time(DateUtils2.getNowIsoString());
        bodyBuilder.source(OwnershipUtils.getSourceName());

        // The row is saved inside an ActiveAndroid transaction, so endTransaction in finally rolls
        // back if build or save throws before setTransactionSuccessful. Marking it unsynced and
        // not deleted flags it for upload.
        ActiveAndroid.beginTransaction();
        try {
            DBBody body = bodyBuilder.build();
            body.setSynced(false);
            body.setDeleted(false);
            body.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Schedules the upload task when the device is online; otherwise it shows the sync-failed
        // toast.
        DeviceUtils.checkConnectivityAsync(getActivity(), this::uploadBody, this::showSyncError);

        // Also runs an upload task right away on the schedulers from RxSchedulers; its result is
        // discarded and errors are logged.
        BodyUploadTask bodyUploadTask = new BodyUploadTask(true);
        bodyUploadTask.toObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(BodyInfoFragment::onSaveComplete, AppLog::logException);

    }

    // Approximates the age in 365-day years
    private void updateAge(long birthMillis) {
        // 365 days × 86,400,000 ms = 31,536,000,000 ms. Integer division truncates, so 29.9 years
        // shows 29. Ignoring leap days can make this differ from the Period-based age in
        // onLoadFinished near a birthday.
        long oneYear = 31536000000L;
        long age = (System.currentTimeMillis() - birthMillis) / oneYear;
        ageText.setText(String.valueOf(age));
    }

    private void updateHeightDisplay(double heightCm) {
        // isSettingT05 chooses imperial (feet and inches) over metric; the same flag is read
        // wherever height is split or joined.
        boolean isImperial = app.resources.AppConfig.isSettingT05();
        int firstPart = isImperial ? UnitConverter.toFeetWhole(heightCm) : UnitConverter.toHundreds(heightCm);
        int secondPart = isImperial ? UnitConverter.toInchRemainderRounded(heightCm) : UnitConverter.toCentimeterRemainder(heightCm);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(LocaleProvider.getLocale());

        // Metric output is the first part, the locale's decimal separator, the second part padded
        // to two digits, then the metres abbreviation; parts 1 and 5 with a '.' separator give
        // "1.05". Imperial output is feet, the feet abbreviation, inches, then the inches
        // abbreviation.
        StringBuilder builder = new StringBuilder()
                .append(firstPart)
                .append(isImperial ? " " + getString(Strings.feetAbbreviation) + " " :  decimalFormatSymbols.getDecimalSeparator())
                .append(isImperial ? secondPart : String.format(LocaleProvider.getLocale(), "%02d", secondPart))
                .append(" ")
                .append(getString(isImperial ? Strings.inchesAbbreviation : Strings.metersAbbreviation));

        heightText.setText(builder.toString());
    }

    /**
     * Formats the height picker's result into heightText. Unlike
     * updateHeightDisplay, it does not zero-pad the second part.
     */
    private void updateHeightDisplayFromPicker(int firstPart, int secondPart, boolean isImperial) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(LocaleProvider.getLocale());

        StringBuilder builder = new StringBuilder()
                .append(firstPart)
                .append(isImperial ? " " + getString(Strings.feetAbbreviation) + " " :  decimalFormatSymbols.getDecimalSeparator())
                .append(secondPart)
                .append(" ")
                .append(getString(isImperial ? Strings.inchesAbbreviation : Strings.metersAbbreviation));
        heightText.setText(builder.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result, including request codes other than 1 and 2, ends in saveBody with the
        // returned intent; cancelled dialogs change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String gender = data.getStringExtra("bundle_key_current_gender");
                    // The gender picker returns both the label to display and the index that
                    // saveBody uses.
                    genderIndex = data.getIntExtra("bundle_key_current_gender_id", 0);
                    genderText.setText(gender);
                    break;
                case 2:
                    // The picker parts follow the same split as in onClick: feet and inches when
                    // imperial, otherwise the two metric parts.
                    int firstPart = data.getExtras().getInt("bundle_key_current_first_part");
                    int secondPart = data.getExtras().getInt("bundle_key_current_second_part");

                    boolean isImperial = app.resources.AppConfig.isSettingT05();

                    updateHeightDisplayFromPicker(firstPart, secondPart, isImperial);
                    // Rebuilds centimetres from the picker parts; in the metric case the second
                    // part is added to UnitConverter.toCentimeters(firstPart).
                    heightCm = isImperial
                            ? UnitConverter.feetInchesToCm(firstPart, secondPart)
                            : (secondPart + UnitConverter.toCentimeters(firstPart));
                    break;
            }

            saveBody(data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.genderLayout) {
            // Request code 1 routes the gender picker's result to case 1 in onActivityResult.
            GenderPickerDialogFragment dialog = GenderPickerDialogFragment.newInstance(genderText.getText().toString(), genderIndex);
            dialog.setTargetFragment(BodyInfoFragment.this, 1);
            dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
        } else if (id == ViewIds.heightLayout) {
            boolean isImperial = app.resources.AppConfig.isSettingT05();
            // The current height is split the same way as in updateHeightDisplay, so the picker
            // opens on the shown value; request code 2 routes its result back.
            int firstPart = isImperial ? UnitConverter.toFeetWhole(heightCm) : UnitConverter.toHundreds(heightCm);
            int secondPart = isImperial ? UnitConverter.toInchRemainderRounded(heightCm) : UnitConverter.toCentimeterRemainder(heightCm);

            HeightPickerDialog dialog = HeightPickerDialog.newInstanceWithValues(2, firstPart, secondPart, false);
            dialog.setTargetFragment(BodyInfoFragment.this, 2);
            dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
        } else if (id == ViewIds.birthDateLayout) {
            // The date picker reports through onDateSelected rather than onActivityResult; both
            // range bounds come from DateUtils2 helpers read from resources.
            DialogHelper.showDatePicker(getActivity(), new Date(birthMillis),
                    DateUtils2.getConditionalYearsMillis(getResources()),
                    DateUtils2.getYearsAgoMillis(getResources()),
                    this::onDateSelected);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation of the fragment, so each time the screen is built a body sync is
        // queued.
        syncBody();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentBodyInfo, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is registered with the activity's loader manager under id 1009, so it is
        // destroyed here with the same id rather than left to the fragment.
        getActivity().getSupportLoaderManager().destroyLoader(1009);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.actionSync) {
            syncBody();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an item that is not in the menu, so the menu must contain all
        // six actions or this throws a NullPointerException.
        menu.findItem(ViewIds.actionShare).setVisible(false);
        menu.findItem(ViewIds.actionAdd).setVisible(false);
        menu.findItem(ViewIds.actionEdit).setVisible(false);
        menu.findItem(ViewIds.actionDelete).setVisible(false);
        menu.findItem(ViewIds.actionFilter).setVisible(false);
        menu.findItem(ViewIds.actionSort).setVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        notifyParent();

        // restartLoader discards any earlier result for id 1009, so every new view triggers a
        // fresh query.
        getActivity().getSupportLoaderManager().restartLoader(1009, null, loaderCallbacks);

        ageText = (TextView) view.findViewById(ViewIds.ageText);
        genderText = (TextView) view.findViewById(ViewIds.genderText);
        heightText = (TextView) view.findViewById(ViewIds.heightText);

        birthDateLayout = (LinearLayout) view.findViewById(ViewIds.birthDateLayout);
        genderLayout = (LinearLayout) view.findViewById(ViewIds.genderLayout);
        heightLayout = (LinearLayout) view.findViewById(ViewIds.heightLayout);

        genderLayout.setOnClickListener(this);
        birthDateLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);

        if (!AppConfig.getSettingG01()) {
            // setOnClickListener above makes the row clickable, so setClickable(false) must come
            // after it to turn off taps on the birth date row.
            birthDateLayout.setBackground(null);
            birthDateLayout.setClickable(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a screen event each time the fragment becomes visible to the user, not once per
        // creation.
        if(isVisibleToUser) {
            TrackingState ts = new TrackingState();
            ts.setRefer(BodyInfoFragment.class);

            MainApplication.getInstance()
                    .getAnalyticsTracker()
                    .trackEvent(ScreenEventType.BODY_INFO_SCREEN_CREATED, ts);
        }
    }
}
