package com.ralnoto.tracker.legacy.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Rejects edits whose result would fall outside [min, max]; the bounds may be given in either
 * order.
 */
public class DecimalRangeFilter implements InputFilter {

    private float minValue;
    private float maxValue;

    public DecimalRangeFilter(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would read after the edit, so inserts in the middle and
            // deletions are judged on the real result.
            String input = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            if (!TextUtils.isEmpty(input)) {
                double inputVal = Double.parseDouble(input);
                // A single "-" or "." fails to parse and is rejected, so negative and leading-dot
                // values cannot be typed one character at a time.
                if (isInRange(minValue, maxValue, inputVal)) {
                    return null; //accept characters
                }
            }
        } catch (NumberFormatException nfe) {
            AppLog.logException(nfe);
        }
        // An empty replacement discards the inserted characters while keeping the existing text.
        return ""; //source string will be ignored
    }

    private boolean isInRange(float minValue, float maxValue, double input) {
        // return true if input is in the given range, also when the limits
        // are given in reverse order
        return maxValue > minValue ? input >= minValue && input <= maxValue : input >= maxValue && input <= minValue;
    }
}
