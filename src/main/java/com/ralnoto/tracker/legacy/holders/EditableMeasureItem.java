/*
 * Measure entry with free text, unit and note fields alongside the inherited date. Each setter
 * stores its value and then notifies the listener, so an observer sees every edit. The empty
 * checks treat null and "" alike.
 */
package com.ralnoto.tracker.legacy.holders;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EditableMeasureItem extends MeasureItem {

    @Nullable
    private String text;
    @Nullable
    private String unit;
    @Nullable
    private String note;

    /**
     * No label is passed, so getLabel returns null for these items.
     */
    public EditableMeasureItem(int viewType, @NonNull MeasureType measureType) {
        super(viewType, measureType);
    }

    @Override
    public boolean isDateMissing() {
        return getDate() == null;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getUnit() {
        return unit;
    }

    @Nullable
    public String getNote() {
        return note;
    }

    public boolean isTextEmpty() {
        return TextUtils.isEmpty(text);
    }

    public boolean isUnitEmpty() {
        return TextUtils.isEmpty(unit);
    }

    public boolean isNoteEmpty() {
        return TextUtils.isEmpty(note);
    }

    /**
     * Notifies even when the new text equals the old one.
     */
    public void setText(@Nullable String text) {
        this.text = text;
        notifyListener();
    }

    public void setUnit(@Nullable String unit) {
        this.unit = unit;
        notifyListener();
    }

    public void setNote(@Nullable String note) {
        this.note = note;
        notifyListener();
    }
}
