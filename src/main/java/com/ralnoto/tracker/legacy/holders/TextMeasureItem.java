/*
 * Free-text measure entry that takes its label, format and range at construction. It counts as
 * incomplete until both the text and the date are set.
 */
package com.ralnoto.tracker.legacy.holders;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.NumberUtils;

public class TextMeasureItem extends MeasureItem {

    @Nullable
    private String text;

    /**
     * The format and range are set without notifying, since no listener can be attached yet.
     */
    public TextMeasureItem(int viewType, @Nullable String title, @Nullable String format,
                           @Nullable NumberUtils.DoubleRange range, @NonNull MeasureType type) {
        super(viewType, title, type);

        setFormat(format);
        setRange(range);
    }

    private boolean isTextEmpty() {
        return TextUtils.isEmpty(text);
    }

    @Nullable
    public String getText() {
        return text;
    }

    public boolean isIncomplete() {
        return isTextEmpty() || isDateMissing();
    }

    public void setText(@Nullable String text) {
        this.text = text;
        notifyListener();
    }
}
