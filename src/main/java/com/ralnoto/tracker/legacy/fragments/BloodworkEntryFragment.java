/*
 * Shows entry rows for blood-test measures, with each row's allowed range and hint taken from
 * tracker settings. The Add action is enabled only while every dated row passes its range check.
 * Saving writes each completed measure as its own DBBloodwork row, each in a separate
 * ActiveAndroid transaction. When a context is present, it then starts a BloodworkSync and
 * schedules an upload task. newInstance shows the six blood measures, while newInstanceFor shows
 * one chosen type. The unit flag from settings decides both the bounds used when rows are built
 * and the converter applied before each row is stored.
 */
package com.ralnoto.tracker.legacy.fragments;

import androidx.annotation.NonNull;

import com.activeandroid.ActiveAndroid;
import com.ralnoto.tracker.legacy.holders.MeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureType;
import com.ralnoto.tracker.legacy.holders.TextMeasureItem;
import com.ralnoto.tracker.legacy.model.db.DBBloodwork;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.resources.MainApplication;
import app.resources.StringIds;

import app.sync2.BloodworkSync;

import kotlin.Unit;

import sync.SyncScheduler;

import app.util.TaskNames;

import app.resources.AppConfig;
import app.resources.TrackerSettings;

public class BloodworkEntryFragment extends BaseAddValueFragment {

    /**
     * Hides the keyboard for whichever view currently holds focus. It does nothing when the
     * fragment has no activity or no view is focused, so saving and onStop can both call it
     * without failing.
     */
    private void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            ViewUtils.hideSoftInput(getActivity().getCurrentFocus());
        }
    }

    /**
     * Returns true when a value is acceptable. A missing date makes it true
     * without checking the value. When the date is present, it is true only if a range exists and
     * the value is not outside it. Unparsable text counts as 0.
     */
    private boolean isValueAcceptable(MeasureItem measureItem) {
        boolean acceptable = true;
        NumberUtils.DoubleRange range;
        double value;

        if (!measureItem.isDateMissing()) {
            // The cast means any item that has a date must be a TextMeasureItem, which holds for
            // every item createItems builds. For example, with a range of 3.2 to 7.8, the text "5"
            // passes, while "9" or empty text fails.
            value = SafeValues.parseDoubleOrZero(((TextMeasureItem)measureItem).getText());
            range = measureItem.getRange();
            // A null range counts the same as a value outside the range, so a dated item with no
            // range can never pass.
            if (range == null || range.isOutOfRange(value)) {
                acceptable = false;
            }
        }

        return acceptable;
    }

    /**
     * The list order here becomes the row order, because createItems walks the types in the order
     * they are returned and adds one row per type.
     */
    public static BloodworkEntryFragment newInstance() {
        final List<MeasureType> displayedTypes = Arrays.asList(
                MeasureType.CHOLESTEROL, MeasureType.HDL,
                MeasureType.LDL, MeasureType.TRIGLYCERIDES,
                MeasureType.FASTING_GLUCOSE, MeasureType.HBA1C);

        return withArguments(new BloodworkEntryFragment(), false, displayedTypes);
    }

    /**
     * Builds a screen with one measure only. For the other types the save methods then get no
     * item, and their null checks skip them, so only this type can be stored.
     */
    public static BloodworkEntryFragment newInstanceFor(boolean isBuddy, MeasureType measureType) {

        return withArguments(new BloodworkEntryFragment(), isBuddy, Collections.singletonList(measureType));
    }

    /**
     * With US units (isMetric) the entered mg/dL value is converted before storage, so stored
     * values always use mmol/L. Only cholesterol re-checks the range before saving.
     */
    private void saveCholesterol() {
        // When no item comes back for this type, nothing below runs and no row is written.
        final TextMeasureItem item = (TextMeasureItem) getAdapter().findItemByType(MeasureType.CHOLESTEROL);
        double tsc = 0;

        // Both conditions must hold. An incomplete item, or a value that fails the range check, is
        // skipped without any message, and canSave still returns true.
        if (item != null && !item.isIncomplete()) {
            if (isValueAcceptable(item)) {
                tsc = SafeValues.parseDoubleOrZero(item.getText());
                if (MainApplication.getInstance().getSettings().isMetric()) {
                    // The conversion is applied to the parsed number, so the stored tsc is the
                    // converted value and not the text as typed.
                    tsc = UnitConverter.scaleDiv38(tsc);
                }

                // Each measure uses its own transaction. setTransactionSuccessful has to run
                // before endTransaction in the finally block, or the insert is rolled back. If
                // save throws, that call is skipped, so the row is rolled back too.
                ActiveAndroid.beginTransaction();
                try {
                    // Compose entries.
                    new DBBloodwork.DatumBuilder()
                            .time(DateUtils2.formatIsoUtc(item.getDate()))
                            .deletable(true)
                            .tsc(tsc)
                            .valid(true)
                            .source(OwnershipUtils.getSource())
                            .build()
                            .save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }
    }

    /**
     * Follows the same path as the cholesterol save but skips the range check. Any complete item
     * is parsed, converted with divideBy18 when isMetric is true, and stored as one fbg row dated
     * with the item's date.
     */
    private void saveFastingGlucose() {
        final TextMeasureItem item = (TextMeasureItem) getAdapter().findItemByType(MeasureType.FASTING_GLUCOSE);
        double fbg = 0;

        if (item != null && !item.isIncomplete()) {
            fbg = SafeValues.parseDoubleOrZero(item.getText());
            if (MainApplication.getInstance().getSettings().isMetric()) {
                fbg = UnitConverter.divideBy18(fbg);
            }

            ActiveAndroid.beginTransaction();
            try {
                // Compose entries.
                new DBBloodwork.DatumBuilder()
                        .time(DateUtils2.formatIsoUtc(item.getDate()))
                        .deletable(true)
                        .fbg(fbg)
                        .valid(true)
                        .source(OwnershipUtils.getSource())
                        .build()
                        .save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Runs fasting glucose first and then HbA1c. Each commits separately, so a failure in the
     * HbA1c save leaves the glucose row stored.
     */
    private void saveGlucoseAndA1c() {
        saveFastingGlucose();
        saveA1c();
    }

    /**
     * Stores HDL as its own row. The value is passed through scaleDiv38Alt when isMetric is true,
     * and no range check is made.
     */
    private void saveHdl() {
        final TextMeasureItem item = (TextMeasureItem) getAdapter().findItemByType(MeasureType.HDL);
        double hdl = 0;

        if (item != null && !item.isIncomplete()) {
            hdl = SafeValues.parseDoubleOrZero(item.getText());
            if (MainApplication.getInstance().getSettings().isMetric()) {
                hdl = UnitConverter.scaleDiv38Alt(hdl);
            }

            ActiveAndroid.beginTransaction();
            try {
                // Compose entries.
                new DBBloodwork.DatumBuilder()
                        .time(DateUtils2.formatIsoUtc(item.getDate()))
                        .deletable(true)
                        .hdl(hdl)
                        .valid(true)
                        .source(OwnershipUtils.getSource())
                        .build()
                        .save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * HbA1c text is truncated to an int before conversion, for example "6.7" becomes 6. It is not
     * converted by the unit setting.
     */
    private void saveA1c() {
        final TextMeasureItem item = (TextMeasureItem) getAdapter().findItemByType(MeasureType.HBA1C);

        if (item != null && !item.isIncomplete()) {
            ActiveAndroid.beginTransaction();
            try {
                // Compose entries.
                new DBBloodwork.DatumBuilder()
                        .time(DateUtils2.formatIsoUtc(item.getDate()))
                        .deletable(true)
                        .a1c(UnitConverter.paceFromSteps((int) SafeValues.parseDoubleOrZero(item.getText())))
                        .valid(true)
                        .source(OwnershipUtils.getSource())
                        .build()
                        .save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Stores LDL as its own row. When isMetric is true the value goes through scaleDiv38B, so it
     * uses a different converter from cholesterol and HDL.
     */
    private void saveLdl() {
        final TextMeasureItem item = (TextMeasureItem) getAdapter().findItemByType(MeasureType.LDL);
        double ldl = 0;

        if (item != null && !item.isIncomplete()) {
            ldl = SafeValues.parseDoubleOrZero(item.getText());
            if (MainApplication.getInstance().getSettings().isMetric()) {
                ldl = UnitConverter.scaleDiv38B(ldl);
            }

            ActiveAndroid.beginTransaction();
            try {
                // Compose entries.
                new DBBloodwork.DatumBuilder()
                        .time(DateUtils2.formatIsoUtc(item.getDate()))
                        .deletable(true)
                        .ldl(ldl)
                        .valid(true)
                        .source(OwnershipUtils.getSource())
                        .build()
                        .save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Stores triglycerides as their own row. When isMetric is true the value goes through
     * scaleDiv88, and like the other non-cholesterol saves it skips the range check.
     */
    private void saveTriglycerides() {
        final TextMeasureItem item = (TextMeasureItem) getAdapter().findItemByType(MeasureType.TRIGLYCERIDES);
        double tgl = 0;

        if (item != null && !item.isIncomplete()) {
            tgl = SafeValues.parseDoubleOrZero(item.getText());
            if (MainApplication.getInstance().getSettings().isMetric()) {
                tgl = UnitConverter.scaleDiv88(tgl);
            }

            ActiveAndroid.beginTransaction();
            try {
                // Compose entries.
                new DBBloodwork.DatumBuilder()
                        .time(DateUtils2.formatIsoUtc(item.getDate()))
                        .deletable(true)
                        .tgl(tgl)
                        .valid(true)
                        .source(OwnershipUtils.getSource())
                        .build()
                        .save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Each item's hint shows a minimum rounded up and a maximum rounded down to one decimal, for
     * example 3.14 becomes 3.2 and 7.89 becomes 7.8. The allowed range is these bounds (scaleBy(8)
     * rounds them to 8 decimals, which leaves them as shown). mg/dL bounds are used for US units
     * (isMetric), except for HbA1c, which always uses a single unit.
     */
    @NonNull
    @Override
    protected List<MeasureItem> createItems() {
        // Rows are built in the order the value types come back.
        final List<MeasureType> displayedValues = getValueTypes();
        final List<MeasureItem> items = new ArrayList<>();
        // The unit flag is read once per build, so the hints and ranges follow a changed setting
        // only after the items are rebuilt.
        final boolean isMetric = MainApplication.getInstance().getSettings().isMetric();
        final TrackerSettings settings = AppConfig.getTrackerSettings();
        double minMmol;
        String title;
        double minMgDl;

        for (MeasureType type : displayedValues) {
            // There is no default branch. A type without a case adds no row, so the returned list
            // can be shorter than the type list.
            switch (type) {
                case CHOLESTEROL:
                    // Each pair reads the Scaled getters when isMetric is true and the plain
                    // getters otherwise. The lower bound is rounded up and the upper bound is
                    // rounded down, so the range always stays within the configured limits.
                    minMmol = UnitConverter.roundToScaleMode(isMetric ? settings.getAccuracyFactorScaled() : settings.getAccuracyFactor(), 1, RoundingMode.CEILING);
                    minMgDl = UnitConverter.roundToScaleMode(isMetric ? settings.getMaxDistanceScaled() : settings.getMaxDistance(), 1, RoundingMode.FLOOR);
                    // The same two numbers feed the hint text and the row's DoubleRange, so the
                    // hint the user sees matches what isValueAcceptable checks.
                    title = getString(StringIds.measure_range_hint, minMmol, minMgDl, UnitConverter.getPaceLabel());
                    items.add(new TextMeasureItem(StringIds.cholesterol, title, "%.1f", new NumberUtils.DoubleRange(minMmol, minMgDl).scaleBy(8), MeasureType.CHOLESTEROL));
                    break;

                case HDL:
                    minMmol = UnitConverter.roundToScaleMode(isMetric ? settings.getSmoothingFactorScaled() : settings.getSmoothingFactor(), 1, RoundingMode.CEILING);
                    minMgDl = UnitConverter.roundToScaleMode(isMetric ? settings.getThresholdAScaled() : settings.getThresholdA(), 1, RoundingMode.FLOOR);
                    title = getString(StringIds.measure_range_hint, minMmol, minMgDl, UnitConverter.getPaceLabel());
                    items.add(new TextMeasureItem(StringIds.hdl, title, "%.1f", new NumberUtils.DoubleRange(minMmol, minMgDl).scaleBy(8), MeasureType.HDL));
                    break;

                case LDL:
                    minMmol = UnitConverter.roundToScaleMode(isMetric ? settings.getWeightAScaled() : settings.getWeightA(), 1, RoundingMode.CEILING);
                    minMgDl = UnitConverter.roundToScaleMode(isMetric ? settings.getThresholdBScaled() : settings.getThresholdB(), 1, RoundingMode.FLOOR);
                    title = getString(StringIds.measure_range_hint, minMmol, minMgDl, UnitConverter.getPaceLabel());
                    items.add(new TextMeasureItem(StringIds.ldl, title, "%.1f", new NumberUtils.DoubleRange(minMmol, minMgDl).scaleBy(8), MeasureType.LDL));
                    break;

                case TRIGLYCERIDES:
                    minMmol = UnitConverter.roundToScaleMode(isMetric ? settings.getDecayRateScaled() : settings.getDecayRate(), 1, RoundingMode.CEILING);
                    minMgDl = UnitConverter.roundToScaleMode(isMetric ? settings.getAngleLimitScaled() : settings.getAngleLimit(), 1, RoundingMode.FLOOR);
                    title = getString(StringIds.measure_range_hint, minMmol, minMgDl, UnitConverter.getPaceLabel());
                    items.add(new TextMeasureItem(StringIds.triglycerides, title, "%.1f", new NumberUtils.DoubleRange(minMmol, minMgDl).scaleBy(8), MeasureType.TRIGLYCERIDES));
                    break;

                case FASTING_GLUCOSE:
                    minMmol = UnitConverter.roundToScaleMode(isMetric ? settings.getSpeedFactorScaled() : settings.getSpeedFactor(), 1, RoundingMode.CEILING);
                    minMgDl = UnitConverter.roundToScaleMode(isMetric ? settings.getRadiusLimitScaled() : settings.getRadiusLimit(), 1, RoundingMode.FLOOR);
                    title = getString(StringIds.measure_range_hint, minMmol, minMgDl, UnitConverter.getPaceLabel());
                    items.add(new TextMeasureItem(StringIds.fasting_glucose, title, "%.1f", new NumberUtils.DoubleRange(minMmol, minMgDl).scaleBy(8), MeasureType.FASTING_GLUCOSE));
                    break;

                case HBA1C:
                    // HbA1c bounds come from the length and duration limits whatever the unit flag
                    // says. The row shows whole numbers with "%.0f" and takes its unit label from
                    // a string resource rather than from UnitConverter.
                    minMmol = UnitConverter.roundToScaleMode(settings.getLengthLimit(), 1, RoundingMode.CEILING);
                    minMgDl = UnitConverter.roundToScaleMode(settings.getDurationLimit(), 1, RoundingMode.FLOOR);
                    title = getString(StringIds.measure_range_hint, minMmol, minMgDl, getString(StringIds.hba1c_unit));
                    items.add(new TextMeasureItem(StringIds.hba1c, title, "%.0f", new NumberUtils.DoubleRange(minMmol, minMgDl).scaleBy(8), MeasureType.HBA1C));
                    break;
            }
        }

        return items;
    }

    @Override
    protected boolean isAddEnabled() {
        // Adding stays enabled only if every item passes. It stops at the first failure, and an
        // empty array leaves it enabled.
        final MeasureItem[] items = getAdapter().getItems();

        for (MeasureItem item : items) {
            if (!isValueAcceptable(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Saves every measure, hides the keyboard and, when the fragment is still attached, starts a
     * sync and schedules an upload. It always returns true.
     */
    @Override
    protected boolean canSave() {
        // The saves run in this order and each one commits by itself, so an exception in a later
        // save leaves the rows already written in place.
        saveCholesterol();
        saveHdl();
        saveLdl();
        saveTriglycerides();
        saveGlucoseAndA1c();
        saveA1c();
        hideKeyboard();

        // Without a context the rows stay stored locally, and neither the sync nor the upload task
        // starts.
        if (getContext() != null) {
            // The sync's emitted value is dropped by ignoreResult and any error is passed to
            // AppLog. canSave keeps no reference to the subscription.
            new BloodworkSync()
                    .toObservable()
                    .subscribe(
                            BloodworkEntryFragment::ignoreResult,
                            AppLog::logException);
            // Schedules a task named by TaskNames.createDefault in addition to the direct sync
            // started above.
            SyncScheduler.schedule(getContext(), TaskNames.createDefault("UPLOAD_BLOOD_WORKS_TASK"));
        }

        return true;
    }

    /**
     * Has the consumer shape that subscribe needs for the sync's Unit value. That value carries no
     * data, so nothing is done with it.
     */
    private static void ignoreResult(Unit result) throws Exception {
        // Do nothing
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs after super.onStop, so the keyboard is closed whenever the fragment stops,
        // including exits that never reach canSave.
        hideKeyboard();
    }
}
