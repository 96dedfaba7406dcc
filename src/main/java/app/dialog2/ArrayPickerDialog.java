/*
 * Shows a string array in a NumberPicker and reports the chosen string. The two factories differ
 * only in taking the title as a string resource or as text. Both store the current value, the
 * array and an optional extras bundle in the arguments. setupContent reads them back and follows
 * the picker's index as a string, and buildResultIntent returns that string with the extras passed
 * back unchanged, so the receiver can tell which request it answers.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralnoto.tracker.legacy.utils.NumberPickerUtils;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ArrayPickerDialog extends BaseDialog {

    /**
     * Starts null. setupContent sets it to the current value or the first element, and each picker
     * move replaces it with the string at the new index.
     */
    private String selectedValue;

    public static ArrayPickerDialog newInstance(
            String currentValue,
            @NonNull String[] values,
            @Nullable Bundle extras,
            @StringRes int promptTitle) {

        ArrayPickerDialog dialog = createWithTitleRes(ArrayPickerDialog.class, promptTitle, LayoutIds.numberPickerDialog);
        dialog.getArguments().putString("bundle_key_current", currentValue);
        dialog.getArguments().putStringArray("bundle_key_array", values);
        dialog.getArguments().putBundle("bundle_key_extra", extras);
        return dialog;
    }

    public static ArrayPickerDialog newInstanceWithTitle(
            String currentValue,
            @NonNull String[] values,
            @Nullable Bundle extras, String title) {

        ArrayPickerDialog dialog = createWithTitle(ArrayPickerDialog.class, title, LayoutIds.numberPickerDialog);
        dialog.getArguments().putString("bundle_key_current", currentValue);
        dialog.getArguments().putStringArray("bundle_key_array", values);
        dialog.getArguments().putBundle("bundle_key_extra", extras);
        return dialog;
    }


    @Override
    protected Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("bundle_key_current", selectedValue);
        intent.putExtra("bundle_key_extra", getArguments().getBundle("bundle_key_extra"));
        return intent;
    }

    @Override
    protected void setupContent(View contentView, Bundle arguments) {
        String[] values = arguments.getStringArray("bundle_key_array");
        // getString with a default falls back to values[0] when the current value is absent or
        // null, so the array must hold at least one element or this line throws.
        selectedValue = arguments.getString("bundle_key_current", values[0]);

        NumberPicker picker = (NumberPicker) contentView.findViewById(ViewIds.numberPicker);
        NumberPickerUtils.setDisplayedValuesWithSelection(picker, values, selectedValue);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldIndex, int newIndex) {
                // newIndex matches values because the same array was passed to the picker.
                selectedValue = values[newIndex];
            }
        });

    }

    /**
     * Null until setupContent has run.
     */
    @Nullable
    public String getSelectedValue() {
        return selectedValue;
    }


}
