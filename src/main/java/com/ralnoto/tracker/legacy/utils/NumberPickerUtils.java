/*
 * Builds numeric label arrays and loads labels into a NumberPicker in an order that keeps old
 * labels from being used with a new range.
 */
package com.ralnoto.tracker.legacy.utils;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class NumberPickerUtils {
    public static String[] createRange(int from, int to) {
        // Inclusive on both ends: createRange(3, 5) gives "3", "4", "5"; a to value below from - 1
        // gives a negative array size and throws.
        String[] hours =  new String[(to - from + 1)];
        for (int i = 0; i< hours.length; i++) {
            hours[i] = String.valueOf(i+from);
        }
        return hours;
    }

    public static void setRangeValues(NumberPicker numberPicker, @NonNull String[] newValues,
            int min, int max, int value) {
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clearing the labels before moving min and max keeps the picker from looking up old
        // labels within the new bounds; newValues must hold max - min + 1 entries.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setDisplayedValues(newValues);
        numberPicker.setValue(value);
    }

    public static void setDisplayedValuesWithSelection(NumberPicker numberPicker, @NonNull String[] newValues, String selected) {
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(newValues.length - 1);
        numberPicker.setDisplayedValues(newValues);
        numberPicker.setValue(Arrays.asList(newValues).indexOf(selected));
    }
}
