/*
 * Base for a dialog with a two-way mode picker and two number pickers whose result is a first and
 * a second part. setupContent binds the pickers, reads the request code, lets the subclass restore
 * its state, records the mode showing at that point in selectedMode and sends later mode changes
 * to setModeIndex. Whenever the result or either getter is asked for, commitSelection either
 * copies the raw picker values or, if the mode now differs from selectedMode, passes them to the
 * subclass's applySelection to convert. The remaining helpers clamp values and rebuild a picker's
 * range.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

public abstract class NumberPairDialog extends BaseDialog {

    protected NumberPicker modePicker;

    protected NumberPicker firstPicker;

    protected NumberPicker secondPicker;

    protected int selectedMode;

    protected int firstPart;

    protected int secondPart;

    private int requestCode;

    protected boolean pending = false;

    /**
     * Not attached to any picker in this class; it forwards only the new value to
     * onPrimaryValueSet.
     */
    NumberPicker.OnValueChangeListener primaryListener =
            (picker, oldVal, newVal) -> onPrimaryChanged(picker, oldVal, newVal);

    NumberPicker.OnValueChangeListener secondaryListener =
            (picker, oldVal, newVal) -> onSecondaryChanged(picker, oldVal, newVal);

    @Override
    protected Intent buildResultIntent() {
        Intent data = new Intent();

        // Must run before the extras are written, or firstPart and secondPart would hold values
        // from an earlier commit.
        commitSelection();

        data.putExtra("bundle_key_current_first_part", firstPart);
        data.putExtra("bundle_key_current_second_part", secondPart);

        return data;
    }

    protected abstract void applySelection(int mode, int first, int second);

    // Converts the picked values when the mode changed since the dialog was opened.
    private void commitSelection() {
        // selectedMode is the mode at setup and isSecondMode the current one; opened in mode 0 and
        // switched to the second mode, applySelection gets mode 1 with both raw values, and
        // setting the fields is left to it.
        if (isSecondMode() && selectedMode == 0) {
            applySelection(1, firstPicker.getValue(), secondPicker.getValue());
        } else if (!isSecondMode() && selectedMode == 1) {
            applySelection(0, firstPicker.getValue(), secondPicker.getValue());
        } else {
            firstPart = firstPicker.getValue();
            secondPart = secondPicker.getValue();
        }
    }

    @Override
    protected int getActivityResultCode() {
        return requestCode;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {

        modePicker = (NumberPicker) view.findViewById(ViewIds.modePicker);
        firstPicker = (NumberPicker) view.findViewById(ViewIds.firstPicker);
        secondPicker = (NumberPicker) view.findViewById(ViewIds.secondPicker);

        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // soft keyboard does not open.
        modePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        firstPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The labels should cover values 0 and 1, the only two modes.
        modePicker.setDisplayedValues(getDisplayedValues());
        modePicker.setMinValue(0);
        modePicker.setMaxValue(1);

        // Read with getInt, so an absent key gives 0.
        requestCode = savedInstanceState.getInt("bundle_key_request_code");

        restoreState(savedInstanceState);

        // Taken after restoreState so a restored mode is the baseline that commitSelection
        // compares against.
        selectedMode = modePicker.getValue();

        modePicker.setOnValueChangedListener(
                (picker, oldVal, newVal) -> onModeChanged(picker, oldVal, newVal));

        // Setup passes false for forceShow; user changes in onModeChanged pass true.
        setModeIndex(selectedMode, false);
    }

    private void onPrimaryChanged(NumberPicker picker, int oldVal, int newVal) {
        onPrimaryValueSet(newVal);
    }

    private void onSecondaryChanged(NumberPicker picker, int oldVal, int newVal) {
        onSecondaryValueSet(newVal);
    }

    private void onModeChanged(NumberPicker picker, int oldVal, int newVal) {
        setModeIndex(newVal, true);
    }

    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void setModeIndex(int index, boolean forceShow);

    protected abstract String[] getDisplayedValues();

    protected abstract boolean isSecondMode();

    protected abstract void onSecondaryValueSet(int newVal);

    protected abstract void onPrimaryValueSet(int newVal);

    /**
     * Each call commits again, so reading a part can run applySelection.
     */
    public int getFirstPart() {
        commitSelection();
        return firstPart;
    }

    public int getSecondPart() {
        commitSelection();
        return secondPart;
    }

    /**
     * A picker at 15 with min 0 and max 12 is rebuilt with range 0 to 12 and value 12.
     */
    protected void onPickerValueChanged(NumberPicker picker, int min, int max) {
        updatePickerValue(picker, min, max, clampInt(min, max, picker.getValue()));
    }

    /**
     * min is checked first, so when min exceeds max the result is max: min 5, max 3, value 4 gives
     * 5, then 3.
     */
    protected double clampDouble(int min, int max, double value) {
        if (value < min) value = min;
        if (value > max) value = max;
        return value;
    }

    protected int clampInt(int min, int max, int value) {
        if (value < min) value = min;
        if (value > max) value = max;
        return value;
    }

    protected void updatePickerValue(NumberPicker picker, int min, int max, int value) {
        String[] range = NumberPickerUtils.createRange(min, max);
        // The value is clamped again here, so callers may pass one outside the range.
        NumberPickerUtils.setRangeValues(picker, range, min, max, clampInt(min, max, value));
    }

}
