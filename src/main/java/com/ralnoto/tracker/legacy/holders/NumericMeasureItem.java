/*
 * Numeric measure entry holding both a display string and a raw string. It counts as incomplete
 * until a date is set and both strings are non-empty.
 */
package com.ralnoto.tracker.legacy.holders;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.UnitConverter;

public class NumericMeasureItem extends MeasureItem {

    @Nullable
    private String displayValue;
    @Nullable
    private String rawValue;

    /**
     * The label comes from UnitConverter.getDistanceLabel, and the format is "%.0f", with which
     * String.format renders 72.6 as "73".
     */
    public NumericMeasureItem(int viewType, @NonNull MeasureType type) {
        super(viewType, UnitConverter.getDistanceLabel(), type);
        setFormat("%.0f");
    }

    private boolean isDisplayValueEmpty() {
        return TextUtils.isEmpty(displayValue);
    }

    private boolean isRawValueEmpty() {
        return TextUtils.isEmpty(rawValue);
    }

    @Nullable
    public String getDisplayValue() {
        return displayValue;
    }

    @Nullable
    public String getRawValue() {
        return rawValue;
    }

    public boolean isIncomplete() {
        // Null and "" both count as empty here.
        return isDateMissing() || isRawValueEmpty() || isDisplayValueEmpty();
    }

    public void setDisplayValue(@Nullable String displayValue) {
        this.displayValue = displayValue;
        notifyListener();
    }

    public void setRawValue(@Nullable String rawValue) {
        this.rawValue = rawValue;
        notifyListener();
    }
}
