/*
 * Weight picker built on NumberPairDialog, with a metric mode (index 0, kilograms) and an imperial
 * mode (index 1, pounds), each shown as a whole number plus a tenths digit 0–9. restoreState picks
 * the starting mode and values. setModeIndex converts the values on screen into the new mode
 * through applySelection, sets the first picker's range from the settings' weight limits and swaps
 * its listener. onPrimaryValueSet or onSecondaryValueSet then narrows the tenths when the first
 * picker sits at a limit. getSpeedLimit serves as the lowest weight and getHeadingLimit as the
 * highest, both in kilograms.
 */
package app.dialog2;

import app.resources.AppConfig;

import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.TrackerSettings;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

public class WeightPickerDialog extends NumberPairDialog {


    /**
     * Joins a whole part and a tenths digit: 70 and 5 give 70.5.
     */
    private double toDecimal(int first, int second) {
        return ((double) first) + ((double) second / 10);
    }

    public static WeightPickerDialog newInstanceWithValues(int requestCode,
                                                           int kilograms, int grams,
                                                           boolean switchUnit) {
        WeightPickerDialog fragment = BaseDialog.createWithTitleRes(WeightPickerDialog.class,
                StringIds.weightTitle, LayoutIds.numberPairDialog);
        // The second part is a tenths digit, matching the second picker's 0–9 range.
        fragment.getArguments().putInt("bundle_key_current_first_part", kilograms);
        fragment.getArguments().putInt("bundle_key_current_second_part", grams);
        fragment.getArguments().putInt("bundle_key_request_code", requestCode);
        fragment.getArguments().putBoolean("bundle_key_change_metric", switchUnit);
        return fragment;
    }

    public static WeightPickerDialog newInstanceWithRequest(int requestCode, boolean switchUnit) {
        WeightPickerDialog fragment = BaseDialog.createWithTitleRes(WeightPickerDialog.class,
                StringIds.weightTitle, LayoutIds.numberPairDialog);
        fragment.getArguments().putInt("bundle_key_request_code", requestCode);
        fragment.getArguments().putBoolean("bundle_key_change_metric", switchUnit);
        return fragment;
    }


    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialog builder = super.onCreateDialog(savedInstanceState);
        int buttonColor = BrandingHelper.getColorForAttr(getContext(),
                ResourceIds2.dialogButtonColor);
        builder.setButtonTextColor(buttonColor);

        return builder;
    }

    @Override
    protected void applySelection(int modeIndex, int firstPart, int secondPart) {
        if (modeIndex == 0) {

            //lbs to kg, fraction to 1 place, clamp to constraints
            double maxKg = AppConfig.getTrackerSettings().getSpeedLimit();
            // clampDouble gets the truncated lower and upper kilogram limits; the result is split
            // by truncation, so if the conversion gives 69.99, the parts are 69 and 9 rather than
            // 70 and 0.
            maxKg = clampDouble((int) maxKg,
                    (int) AppConfig.getTrackerSettings().getHeadingLimit(),
                    UnitConverter.toKilogramsFromPounds(toDecimal(firstPart, secondPart)));


            this.firstPart = (int) maxKg;
            this.secondPart = (int) (maxKg * 10 - this.firstPart * 10);

        } else {
            // Unlike the metric branch, no clamping is applied here; the pounds are split into a
            // whole part and a truncated tenths digit.
            double maxKg = toDecimal(firstPart, secondPart); //kg to lbs
            double lbs = UnitConverter.toPoundsFromKilograms(maxKg);
            this.firstPart = (int) lbs;
            this.secondPart = fractionPart(lbs);

        }
    }

    /**
     * Tenths digit by truncation: 70.56 gives 705.6 − 700 = 5.6, so 5.
     */
    private int fractionPart(double val) {
        int whole = (int) val;
        return (int) (val * 10 - whole * 10);
    }

    @Override
    protected String[] getDisplayedValues() {
        return new String[]{getString(StringIds.weightUnitMetric),
                getString(StringIds.weightUnitImperial)};
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Reads the same keys the factory methods write; without stored parts, defaults come from
        // getTiltLimit in kilograms, converted to pounds in imperial mode and split the same way
        // as fractionPart.
        this.pending = savedInstanceState.getBoolean("bundle_key_change_metric", false);


        if (isSecondMode()) {
            this.modePicker.setValue(1);

            double lbMass = UnitConverter.toPoundsFromKilograms(AppConfig.getTrackerSettings().getTiltLimit());
            int wholeMass = (int) lbMass;

            this.firstPart = savedInstanceState.getInt("bundle_key_current_first_part",
                    wholeMass);

            this.secondPart = savedInstanceState.getInt("bundle_key_current_second_part",
                    (int) (lbMass * 10 - wholeMass * 10));
        } else {
            this.modePicker.setValue(0);
            this.firstPart = savedInstanceState.getInt("bundle_key_current_first_part",
                    (int) AppConfig.getTrackerSettings().getTiltLimit());

            this.secondPart = savedInstanceState.getInt("bundle_key_current_second_part",
                    (int) (AppConfig.getTrackerSettings().getTiltLimit() * 10 -
                            ((int) AppConfig.getTrackerSettings().getTiltLimit()) * 10));
        }
    }

    @Override
    protected boolean isSecondMode() {
        // While the change-metric flag is set, the registration unit setting decides the mode;
        // otherwise the general imperial setting does.
        return this.pending ?
                MainApplication.getInstance().getSettings().isRegistrationImperial() :
                MainApplication.getInstance().getSettings().isImperial();
    }

    @Override
    protected void setModeIndex(int modeIndex, boolean saveValues) {
        // saveValues converts what the pickers show before their ranges change.
        if (saveValues) {
            applySelection(modeIndex,
                    this.firstPicker.getValue(), this.secondPicker.getValue());
        }

        this.selectedMode = modeIndex;

        final TrackerSettings settings = AppConfig.getTrackerSettings();

        if (modeIndex == 0) {
            // Each mode change writes the unit system to the registration setting, which
            // isSecondMode reads while the change-metric flag is set.
            MainApplication.getInstance().getSettings().setRegistrationUnitSystem(Preferences.UnitSystem.METRIC);

            updatePickerValue(this.firstPicker,
                    (int) settings.getSpeedLimit(),
                    (int) settings.getHeadingLimit(),
                    this.firstPart);

            this.firstPicker.setOnValueChangedListener(this.primaryListener);

            updatePickerValue(this.secondPicker, 0, 9, this.secondPart);
            // Applied once directly so the tenths range fits the starting first value before any
            // scroll.
            this.onPrimaryValueSet(this.firstPart);

        } else if (modeIndex == 1) {
            MainApplication.getInstance().getSettings().setRegistrationUnitSystem(Preferences.UnitSystem.IMPERIAL);

            // Pound limits are the kilogram limits converted and truncated, the same values
            // onSecondaryValueSet compares against.
            updatePickerValue(this.firstPicker,
                    (int) UnitConverter.toPoundsFromKilograms(settings.getSpeedLimit()),
                    (int) UnitConverter.toPoundsFromKilograms(settings.getHeadingLimit()),
                    this.firstPart);

            this.firstPicker.setOnValueChangedListener(this.secondaryListener);

            updatePickerValue(this.secondPicker, 0, 9, this.secondPart);
            onSecondaryValueSet(this.firstPart);
        }

    }


    @Override
    protected void onSecondaryValueSet(int currentValue) {
        final TrackerSettings settings = AppConfig.getTrackerSettings();

        // At the lowest pound value, the tenths start one above the limit's tenths digit: if the
        // lower limit converts to 66.14 lb, the first picker starts at 66 and the tenths at 2. At
        // the highest pound value, they run from 0 to the limit's tenths digit.
        if (currentValue ==
                (int) UnitConverter.toPoundsFromKilograms(settings.getSpeedLimit())) {
            onPickerValueChanged(this.secondPicker, fractionPart(
                    UnitConverter.toPoundsFromKilograms(settings.getSpeedLimit())) + 1, 9);
        } else if (currentValue ==
                (int) UnitConverter.toPoundsFromKilograms(settings.getHeadingLimit())) {
            onPickerValueChanged(this.secondPicker, 0,
                    fractionPart(UnitConverter.toPoundsFromKilograms(settings.getHeadingLimit())));
        } else {
            onPickerValueChanged(this.secondPicker, 0, 9);
        }

    }

    @Override
    protected void onPrimaryValueSet(int currentValue) {
        final TrackerSettings settings = AppConfig.getTrackerSettings();

        // Compares the int with the truncated limit, matching the first picker's minimum.
        if (currentValue == (int) settings.getSpeedLimit()) {
            // At the lower limit the tenths run from its tenths digit to 9, and at the upper limit
            // from 0 to its digit: an upper limit of 150.7 allows 150.0 to 150.7.
            onPickerValueChanged(this.secondPicker,
                    fractionPart(settings.getSpeedLimit()), 9);
        } else if (currentValue == (int) settings.getHeadingLimit()) {
            onPickerValueChanged(this.secondPicker, 0,
                    fractionPart(settings.getHeadingLimit()));
        } else {
            onPickerValueChanged(this.secondPicker, 0, 9);
        }

    }

}
