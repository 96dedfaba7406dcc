/*
 * Height picker built on NumberPairDialog, with a metric mode (index 0: meters plus centimeters
 * 0–99) and an imperial mode (index 1: feet plus inches 0–11). restoreState picks the starting
 * mode and values. setModeIndex converts the values on screen into the new mode through
 * applySelection, sets the first picker's range from the settings' height limits and swaps its
 * listener. onPrimaryValueSet or onSecondaryValueSet then narrows the second picker when the first
 * sits at a limit. getBearingLimit acts as the lowest height and getBearingRange as the highest,
 * both in centimeters.
 */
package app.dialog2;

import app.resources.AppConfig;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.TrackerSettings;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

public class HeightPickerDialog extends NumberPairDialog {

    /**
     * Centimeters left after removing whole hundreds; for 175, with toHundreds giving 1, the
     * result is 75.
     */
    private int fractionPart(int cm) {
        int hundreds = UnitConverter.toHundreds(cm);
        return cm - hundreds * 100;
    }

    @Override
    @NonNull
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialog builder = super.onCreateDialog(savedInstanceState);
        int buttonColor = BrandingHelper.getColorForAttr(getContext(),
                ResourceIds2.dialogButtonColor);
        builder.setButtonTextColor(buttonColor);

        return builder;
    }

    public static HeightPickerDialog newInstanceWithValues(int requestCode, int centimeter,
                                                           int feet, boolean switchUnit) {
        HeightPickerDialog fragment = BaseDialog.createWithTitleRes(HeightPickerDialog.class,
                StringIds.heightTitle, LayoutIds.numberPairDialog);
        fragment.getArguments().putInt("bundle_key_current_first_part", centimeter);
        fragment.getArguments().putInt("bundle_key_current_second_part", feet);
        fragment.getArguments().putInt("bundle_key_request_code", requestCode);
        fragment.getArguments().putBoolean("bundle_key_change_metric", switchUnit);
        return fragment;
    }

    public static HeightPickerDialog newInstanceWithRequest(int requestCode, boolean switchUnit) {
        HeightPickerDialog fragment = BaseDialog.createWithTitleRes(HeightPickerDialog.class,
                StringIds.heightTitle, LayoutIds.numberPairDialog);
        fragment.getArguments().putInt("bundle_key_request_code", requestCode);
        fragment.getArguments().putBoolean("bundle_key_change_metric", switchUnit);
        return fragment;
    }


    @Override
    protected void performPositive() {
        // Clearing focus first lets a picker commit any value still being typed before the parent
        // reads the result.
        this.firstPicker.clearFocus();
        this.secondPicker.clearFocus();
        super.performPositive();
    }

    @Override
    protected void applySelection(int modeIndex, int firstPart, int secondPart) {
        if (modeIndex == 0) {
            // Imperial to metric: for 5 ft 9 in, if feetInchesToCm gives 175.26, this rounds to
            // 175 cm, split into 1 and 75; a result under the lower limit is first raised to the
            // limit's ceiling.
            int cm = (int) Math.round(UnitConverter.feetInchesToCm(firstPart, secondPart));
            if (cm < AppConfig.getTrackerSettings().getBearingLimit()) {
                cm = (int) Math.ceil(AppConfig.getTrackerSettings().getBearingLimit());
            }
            this.firstPart = cm / 100;
            this.secondPart = Math.round(fractionPart(cm));
        } else {
            // Metric to imperial: the first part takes the larger of the two feet conversions, and
            // if those feet alone already exceed the height, using the float value of 30.48 cm per
            // foot, the inches are set to 0.
            double cm = firstPart * 100 + secondPart;
            this.firstPart = Math.max(UnitConverter.toFeetCeilFromCm(cm), UnitConverter.toFeetWhole(cm));
            if (this.firstPart * 30.479999542236328 > cm) {
                this.secondPart = 0;
            } else {
                this.secondPart = UnitConverter.toInchRemainderRounded(cm);
                // If the rounded inches land below the lower limit, the exact inch remainder is
                // rounded up instead.
                if (Math.round(UnitConverter.feetInchesToCm(this.firstPart, this.secondPart)) <
                        AppConfig.getTrackerSettings().getBearingLimit()) {
                    this.secondPart =
                            (int) Math.ceil(UnitConverter.toInchRemainderExact(cm));
                }
            }
        }
    }

    @Override
    protected String[] getDisplayedValues() {
        return new String[]{getString(StringIds.heightUnitMetric),
                getString(StringIds.heightUnitImperial)};
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Reads the same keys the factory methods write; without stored parts, the defaults come
        // from settings.getTimeout() expressed in the mode's units.
        this.pending = savedInstanceState.getBoolean("bundle_key_change_metric", false);
        final TrackerSettings settings = AppConfig.getTrackerSettings();

        if (isSecondMode()) {
            this.modePicker.setValue(1);

            this.firstPart = savedInstanceState.getInt("bundle_key_current_first_part",
                    UnitConverter.toFeetWhole(
                            settings.getTimeout()));
            this.secondPart = savedInstanceState.getInt("bundle_key_current_second_part",
                    UnitConverter.toInchRemainderRounded(
                            settings.getTimeout()));
        } else {
            this.modePicker.setValue(0);

            this.firstPart = savedInstanceState.getInt("bundle_key_current_first_part",
                    UnitConverter.toHundreds(settings.getTimeout()));
            this.secondPart = savedInstanceState.getInt("bundle_key_current_second_part",
                    Math.round(fractionPart(settings.getTimeout())));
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
        // saveValues converts the values on screen before the ranges change; without it, firstPart
        // and secondPart are used as they stand.
        if (saveValues) {
            applySelection(modeIndex,
                    this.firstPicker.getValue(), this.secondPicker.getValue());
        }

        this.selectedMode = modeIndex;
        final TrackerSettings settings = AppConfig.getTrackerSettings();

        if (modeIndex == 0) {
            // Each mode change also writes the unit system to the registration setting, which
            // isSecondMode reads while the change-metric flag is set.
            MainApplication.getInstance().getSettings().setRegistrationUnitSystem(Preferences.UnitSystem.METRIC);


            updatePickerValue(this.firstPicker,
                    UnitConverter.toHundreds(settings.getBearingLimit()),
                    UnitConverter.toHundreds(settings.getBearingRange()),
                    this.firstPart);
            this.firstPicker.setOnValueChangedListener(this.primaryListener);

            updatePickerValue(this.secondPicker, 0, 99, this.secondPart);
            // Called once directly so the second picker's range fits the starting first value
            // before any scroll.
            this.onPrimaryValueSet(this.firstPart);
        } else if (modeIndex == 1) {
            MainApplication.getInstance().getSettings().setRegistrationUnitSystem(Preferences.UnitSystem.IMPERIAL);

            updatePickerValue(this.firstPicker,
                    UnitConverter.toFeetCeilFromCm(settings.getBearingLimit()),
                    UnitConverter.toFeetFloorFromCm(settings.getBearingRange()),
                    this.firstPart);
            this.firstPicker.setOnValueChangedListener(this.secondaryListener);

            updatePickerValue(this.secondPicker, 0, 11, this.secondPart);
            onSecondaryValueSet(this.firstPart);
        }
    }

    @Override
    protected void onSecondaryValueSet(int currentValue) {
        final TrackerSettings settings = AppConfig.getTrackerSettings();

        // At the lowest height's whole feet, inches run from its rounded remainder to 11; at the
        // highest height's feet, they run from 0 to its remainder; otherwise they run 0–11.
        if (currentValue == UnitConverter.toFeetWhole(settings.getBearingLimit())) {
            onPickerValueChanged(this.secondPicker,
                    UnitConverter.toInchRemainderRounded(settings.getBearingLimit()), 11);
        } else if (currentValue == UnitConverter.toFeetWhole(settings.getBearingRange())) {
            onPickerValueChanged(this.secondPicker, 0,
                    UnitConverter.toInchRemainderRounded(settings.getBearingRange()));
        } else {
            onPickerValueChanged(this.secondPicker, 0, 11);
        }
    }

    @Override
    protected void onPrimaryValueSet(int currentValue) {
        final TrackerSettings settings = AppConfig.getTrackerSettings();

        // At the lowest meter value, centimeters start from the limit's ceiling remainder, so a
        // limit of 120.4 gives 1 m with 21–99 cm if toHundreds gives 1. At the highest meter
        // value, they stop at the floor remainder.
        if (currentValue == UnitConverter.toHundreds(settings.getBearingLimit())) {
            onPickerValueChanged(this.secondPicker,
                    Math.round(fractionPart((int) Math.ceil(settings.getBearingLimit()))), 99);
        } else if (currentValue == UnitConverter.toHundreds(settings.getBearingRange())) {
            onPickerValueChanged(this.secondPicker, 0,
                    Math.round(fractionPart((int) Math.floor(settings.getBearingRange()))));
        } else {
            onPickerValueChanged(this.secondPicker, 0, 99);
        }
    }


}
