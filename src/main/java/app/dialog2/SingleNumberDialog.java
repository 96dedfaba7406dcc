/*
 * Dialog with one number picker that returns the chosen number as a string under "selectedNumber".
 * The factories store min, max, step and the previous number in the fragment arguments;
 * setupContent builds display strings from min to max by step. With a step of exactly 0.5 the
 * picker's values are indexes into that list; with any other step the picker works on whole
 * numbers directly.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleNumberDialog extends ContentDialogFragment {

    private List<String> values;

    private NumberPicker picker;

    public static ContentDialogFragment newStepInstance(
            String title, int maximumValue, double step, double selectedNumber
    ) {
        ContentDialogFragment fragment = ContentDialogFragment
                .newInstance(SingleNumberDialog.class, title, LayoutIds.layoutNumberPicker);

        // The step variant always starts at 0; min is stored as a double and max as an int, so
        // readers must use matching getters.
        fragment.getArguments().putDouble("minValue", 0.00D);
        fragment.getArguments().putInt("maxValue", maximumValue);
        fragment.getArguments().putDouble("previousSelectedNumber", selectedNumber);
        fragment.getArguments().putDouble("step", step);

        return fragment;
    }

    public static ContentDialogFragment newRangeInstance(
            String title, int minimumValue, int maximumValue, double step, double selectedNumber
    ) {

        ContentDialogFragment fragment = ContentDialogFragment.
                newInstance(SingleNumberDialog.class, title, LayoutIds.layoutNumberPicker);

        fragment.getArguments().putDouble("minValue", minimumValue);
        fragment.getArguments().putInt("maxValue", maximumValue);
        fragment.getArguments().putDouble("previousSelectedNumber", selectedNumber);
        fragment.getArguments().putDouble("step", step);

        return fragment;
    }

    @Override
    protected Intent buildResult() {

        Intent data = new Intent();

        // Exact comparison with 0.5; any other step returns the picker's integer value, not a list
        // entry.
        if (getArguments().getDouble("step") == 0.5) {
            data.putExtra("selectedNumber", values.get(picker.getValue()));

        } else {
            data.putExtra("selectedNumber", String.valueOf(picker.getValue()));
        }

        return data;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        picker = (NumberPicker) view.findViewById(ViewIds.picker);

        values = new ArrayList<>();
        // Reads the keys the factories wrote.
        int maximumValue = savedInstanceState.getInt("maxValue");
        double minimumValue = savedInstanceState.getDouble("minValue");
        double step = savedInstanceState.getDouble("step");
        // The list is built for every step but only used when step is 0.5; with min 0, max 2 and
        // step 0.5 it gets five entries, 0, 0.5, 1, 1.5 and 2.
        for (double i = minimumValue; i <= maximumValue; i += step) {
            String displayedValue = String.valueOf(i);
            // Trailing zeros and then a bare trailing dot are stripped, so "1.0" becomes "1" and
            // "0.5" is kept.
            values.add(displayedValue.replaceAll("0*$", "").replaceAll("\\.$", ""));
        }

        ViewUtils.tintNumberPickerDefault(picker);

        if (step == 0.5) {
            // Picker values are indexes into the displayed list
            picker.setMinValue(0);
            picker.setMaxValue(values.size() - 1);
            picker.setDisplayedValues(values.toArray(new String[values.size()]));

            double currentValue = getArguments().getDouble("previousSelectedNumber");
            // Rounds to the nearest half: 1.3 doubles to 2.6, rounds to 3 and halves to 1.5, then
            // is formatted like the list so indexOf can match it.
            double nearestStep = Math.round(currentValue * 2.0) / 2.0;
            String nearestValue = String.valueOf(nearestStep)
                    .replaceAll("0*$", "").replaceAll("\\.$", "");
            // indexOf gives -1 when the rounded number is outside the list.
            picker.setValue(values.indexOf(nearestValue));

        } else {
            // The cast truncates a fractional min, so 2.7 becomes 2.
            picker.setMinValue((int) minimumValue);
            picker.setMaxValue(maximumValue);
            // The previous number is truncated the same way, so 3.9 selects 3.
            picker.setValue((int) getArguments().getDouble("previousSelectedNumber"));
        }
    }

}
