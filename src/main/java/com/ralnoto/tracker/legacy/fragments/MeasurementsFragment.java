/*
 * Lets the user enter a weight entry and a waist measurement, decides when the add action is
 * enabled, and on save writes new local ActiveAndroid rows and starts a sync. createItems builds
 * one list item per configured MeasureType. isAddEnabled checks those items through the isValid
 * helpers. canSave calls saveWeight and then saveWaist; each reads its item back from the adapter,
 * converts units according to the isMetric setting, saves inside a transaction, then starts an
 * immediate upload task and a scheduled sync job. A waist row copies sex, date of birth and height
 * from the newest stored DBBody row, so without such a row no waist is stored.
 */
package com.ralnoto.tracker.legacy.fragments;

import app.resources.AppConfig;

import androidx.annotation.NonNull;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.holders.EditableMeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureType;
import com.ralnoto.tracker.legacy.holders.TextMeasureItem;
import com.ralnoto.tracker.legacy.model.db.DBBody;
import com.ralnoto.tracker.legacy.model.db.DBWeight;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import app.adapters.HolderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import sync.SyncScheduler;

import app.sync2.BodyUploadTask;
import app.sync2.WeightSyncTask;

import app.util.TaskNames;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.TrackerSettings;

public class MeasurementsFragment extends BaseAddValueFragment {

    /**
     * Orders by Time descending and takes the first row, so this is the newest body row, or null
     * when the table is empty.
     */
    private DBBody getLatestBody() {
        return new Select().from(DBBody.class).orderBy("Time DESC").executeSingle();
    }

    /**
     * Because || binds looser than &&, a zero in either argument passes at once, so an empty field
     * that was parsed to zero never blocks the check. Otherwise weight goes through
     * toKilogramsFromPounds when isMetric is true before isWithinRange2, and fatMass is checked
     * unconverted by isWithinRange3.
     */
    private boolean isValidWeightRange(double weight, double fatMass) {
        return weight == 0 || fatMass == 0 || InputValidator.isWithinRange2(MainApplication.getInstance().getSettings().isMetric() ? UnitConverter.toKilogramsFromPounds(weight) : weight) &&
                InputValidator.isWithinRange3(fatMass);
    }

    /**
     * The item needs a date, and its text, parsed with parseDoubleOrZero, must lie within the
     * waist bounds below.
     */
    private boolean isValidWaistItem(TextMeasureItem item) {
        double waist = SafeValues.parseDoubleOrZero(item.getText());
        return !item.isDateMissing() && isValidWaist(waist);
    }

    /**
     * With isMetric the bounds are the same scaled AppConfig limits that createItems shows in the
     * waist help text; otherwise isWithinRange6 decides.
     */
    private boolean isValidWaist(double waist) {
        if (MainApplication.getInstance().getSettings().isMetric()) {
            return waist >= AppConfig.getInstance().getAltitudeScaled() && waist <= AppConfig.getInstance().getDistanceScaled();
        } else {
            return InputValidator.isWithinRange6(waist);
        }
    }

    /**
     * Reads three fields: the note value goes to isValidWeight, the text and unit values go to
     * isValidWeightRange, and the text value must not exceed the note value. Example: note 80,
     * text 20, unit empty passes when 80 is in range7 and 20 is in range2, since the zero unit
     * skips the range-pair check.
     */
    private boolean isValidWeightItem(EditableMeasureItem item) {
        double height = SafeValues.parseDoubleOrZero(item.getNote());

        double weight = SafeValues.parseDoubleOrZero(item.getText());
        double waist = SafeValues.parseDoubleOrZero(item.getUnit());
        return !item.isDateMissing() && isValidWeight(height) && isValidWeightRange(weight, waist) &&
                weight <= height;
    }

    /**
     * Same conversion rule as isValidWeightRange: pounds-to-kilograms runs only when isMetric is
     * true, then isWithinRange7 applies.
     */
    private boolean isValidWeight(double weight) {
        return InputValidator.isWithinRange7(MainApplication.getInstance().getSettings().isMetric() ? UnitConverter.toKilogramsFromPounds(weight) : weight);
    }

    public static MeasurementsFragment newInstanceForWeightAndWaist() {
        MeasurementsFragment fragment = new MeasurementsFragment();
        // Two-item form showing weight first and then waist, never in tab mode.
        return withArguments(fragment, false, Arrays.asList(MeasureType.WEIGHT, MeasureType.WAIST));
    }

    public static MeasurementsFragment newInstance(boolean isTabMode, MeasureType measureType) {
        MeasurementsFragment fragment = new MeasurementsFragment();
        return withArguments(fragment, isTabMode, Collections.singletonList(measureType));
    }


    /**
     * Runs only when the item is not incomplete. Under isMetric the text is converted with
     * toMetersFromInches, otherwise with fromHundreds, before it is stored.
     */
    private void saveWaist() {
        TextMeasureItem waistItem = (TextMeasureItem) getAdapter().findItemByType(MeasureType.WAIST);
        if (getContext() != null && waistItem != null) {
            if (!waistItem.isIncomplete()) {
                double waist = Double.parseDouble(waistItem.getText());
                if (MainApplication.getInstance().getSettings().isMetric()) {
                    waist = UnitConverter.toMetersFromInches(waist);
                } else {
                    waist = UnitConverter.fromHundreds(waist);
                }
                // Reading the latest body row and inserting the new row share one transaction.
                ActiveAndroid.beginTransaction();
                try {
                    DBBody latestBody = getLatestBody();
                    // Without a prior body row nothing is inserted and a toast is shown if a view
                    // exists, yet the transaction is still committed and the sync below still
                    // starts.
                    if (latestBody != null) {
                        DBBody body = new DBBody.Builder()
                                .sex(latestBody.getSex())
                                .dateOfBirth(latestBody.getDateOfBirth())
                                .height(latestBody.getHeight())
                                .time(DateUtils2.formatIsoUtc(waistItem.getDate()))
                                .deletable(true)
                                .waist(waist).build();
                        body.setSource(OwnershipUtils.getSource());
                        // An unsynced flag leaves the row for the upload task to send.
                        body.setSynced(false);
                        body.save();
                    } else if (getView() != null) {
                        ApiErrors.showToast(getView(), getString(StringIds.errorNoBody));
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // Because this sits in finally, the upload starts even when the save threw.
                    // BodyUploadTask runs now and its result is ignored, errors are only logged,
                    // and the named SYNC_BODY_TASK job is scheduled as well.
                    ActiveAndroid.endTransaction();
                    new BodyUploadTask(true)
                            .toObservable()
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(MeasurementsFragment::onBodySynced, AppLog::logException);
                    SyncScheduler.schedule(getContext(), TaskNames.createDefault("SYNC_BODY_TASK"));
                }
            }
        }
    }

    /**
     * Empty success callback; only errors from the upload are acted on, by logging them.
     */
    private static void onBodySynced(Unit unit) throws Exception {
    }

    private void saveWeight() {
        EditableMeasureItem weightItem = (EditableMeasureItem) getAdapter().findItemByType(MeasureType.WEIGHT);
        if (getContext() != null && weightItem != null) {
            // Saves nothing unless the whole weight item passes isValidWeightItem.
            if (isValidWeightItem(weightItem)) {
                // Runs HolderAdapter.refreshValue on the adapter through SafeValues.applyTo before
                // the item's fields are read.
                SafeValues.applyTo(getAdapter(), HolderAdapter::refreshValue);
                // The mass comes from the note field and the fat mass from the text field; an
                // empty field becomes zero.
                double weight = weightItem.isNoteEmpty() ? 0 : Double.parseDouble(weightItem.getNote());
                double fatMass = weightItem.isTextEmpty() ? 0 : Double.parseDouble(weightItem.getText());
                // Without an entered fat mass, derive it from the percentage and the weight
                if (Double.compare(NumberUtils.DOUBLE_ZERO, fatMass) == 0) {
                    // An empty unit gives 0, and -1 marks text that failed to parse, which skips
                    // the derivation. Example: unit "80" and note "25" give 80 * (25 / 100) = 20.
                    float weightToConvert = weightItem.isUnitEmpty() ? 0 : SafeValues.parseFloatOrDefault(weightItem.getUnit(), -1);
                    float fatPercent = SafeValues.parseFloatOrDefault(weightItem.getNote(), -1);
                    if (weightToConvert != -1 && fatPercent != -1) {
                        fatMass = weightToConvert * (fatPercent / 100);
                    }
                }
                // Both values go through the same conversion, from pounds, which runs only for US
                // units (isMetric).
                if (MainApplication.getInstance().getSettings().isMetric()) {
                    weight = UnitConverter.toKilogramsFromPounds(weight);
                    fatMass = UnitConverter.toKilogramsFromPounds(fatMass);
                }
                ActiveAndroid.beginTransaction();
                try {
                    DBWeight.DatumBuilder builder = new DBWeight.DatumBuilder();
                    // The entry's time and modification time are both set from the date chosen on
                    // the item.
                    builder.time(DateUtils2.formatIsoUtc(weightItem.getDate()))
                            .deletable(true)
                            .modificationTime(DateUtils2.formatIsoUtc(weightItem.getDate()))
                            .source(OwnershipUtils.getSource())
                            .mass(weight);
                    // A zero fat mass is left off the builder, so the row stores the mass alone.
                    if (fatMass != 0) {
                        builder.fatMass(fatMass);
                    }
                    DBWeight body = builder.build();
                    // Unsynced and valid, so WeightSyncTask picks the row up.
                    body.setSynced(false);
                    body.setValid(true);
                    body.save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // As in saveWaist, the immediate WeightSyncTask and the scheduled
                    // UPLOAD_WEIGHT_TASK job start even when the save threw.
                    ActiveAndroid.endTransaction();
                    new WeightSyncTask(true)
                            .toObservable()
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(MeasurementsFragment::onWeightSynced, AppLog::logException);
                    SyncScheduler.schedule(getContext(), TaskNames.createDefault("UPLOAD_WEIGHT_TASK"));
                }
            }
        }
    }

    /**
     * Empty success callback for the weight upload.
     */
    private static void onWeightSynced(Unit unit) throws Exception {
    }

    @NonNull
    @Override
    protected List<MeasureItem> createItems() {
        // Items follow the order of getValueTypes; types other than WEIGHT and WAIST add nothing.
        List<MeasureItem> items = new ArrayList<>();
        boolean isMetric = MainApplication.getInstance().getSettings().isMetric();
        for (MeasureType valueType : getValueTypes()) {
            switch (valueType) {
                case WEIGHT:
                    items.add(new EditableMeasureItem(StringIds.labelWeight, MeasureType.WEIGHT));
                    break;
                case WAIST:
                    TrackerSettings settings = AppConfig.getInstance();
                    // isMetric picks the scaled limits, otherwise the raw limits; the pair feeds
                    // both the help text and the DoubleRange, shown with one decimal place.
                    double minAllowedRange = isMetric ? settings.getAltitudeScaled() : settings.getAltitudeLimit();
                    double maxAllowedRange = isMetric ? settings.getDistanceScaled() : settings.getDistanceLimit();
                    String helpText = MainApplication.getInstance().getString(StringIds.labelRangeFormat, minAllowedRange, maxAllowedRange, UnitConverter.getDistanceUnitLabel());
                    items.add(new TextMeasureItem(StringIds.labelWaist, helpText, "%.1f", new NumberUtils.DoubleRange(minAllowedRange, maxAllowedRange), MeasureType.WAIST));
                    break;
            }
        }
        return items;
    }

    @Override
    protected boolean isAddEnabled() {
        // Returns true as soon as one item is valid, so a valid weight enables Add even with a
        // blank waist; an empty adapter gives false.
        for (MeasureItem item : getAdapter().getItems()) {
            switch (item.getMeasureType()) {
                case WEIGHT:
                    if (isValidWeightItem((EditableMeasureItem) item)) return true;
                    break;
                case WAIST:
                    if (isValidWaistItem((TextMeasureItem) item)) return true;
                    break;
            }
        }
        return false;
    }

    @Override
    protected boolean canSave() {
        saveWeight();
        saveWaist();
        return true;
    }
}
