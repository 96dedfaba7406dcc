/*
 * Base for entries in a measurement form. It stores a date, an optional display format and value
 * range, a view type, a label, a measure type and one optional listener. setDate and the
 * subclasses' value setters call notifyListener, while setFormat and setRange change state without
 * notifying.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.NumberUtils;

import java.util.Date;

public abstract class MeasureItem {

    @Nullable
    private Date date;
    @Nullable
    private String format;
    @Nullable
    private NumberUtils.DoubleRange range;

    @NonNull
    private MeasureType measureType;
    private int viewType;
    @Nullable
    private String label;

    @Nullable
    private MeasureListener listener;

    /**
     * Leaves the label null.
     */
    MeasureItem(int viewType, @NonNull MeasureType measureType) {
        this(viewType, null, measureType);
    }

    MeasureItem(int viewType, @Nullable String label, @NonNull MeasureType measureType) {
        this.viewType = viewType;
        this.label = label;
        this.measureType = measureType;
    }

    @Nullable
    public Date getDate() {
        return date;
    }

    @Nullable
    public String getFormat() {
        return format;
    }

    @Nullable
    public NumberUtils.DoubleRange getRange() {
        return range;
    }

    public int getViewType() {
        return viewType;
    }

    @NonNull
    public MeasureType getMeasureType() {
        return measureType;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public boolean isDateMissing() {
        return getDate() == null;
    }

    public boolean isDateInFuture() {
        // Compares against the current clock using >=, so a date equal to now to the millisecond
        // counts as future. A missing date is never future.
        return getDate() != null && getDate().getTime() >= new Date().getTime();
    }

    public void setDate(@Nullable Date date) {
        this.date = date;
        notifyListener();
    }

    /**
     * Package-private, and called from subclass constructors here.
     */
    void setFormat(@Nullable String format) {
        this.format = format;
    }

    public void setListener(@Nullable MeasureListener listener) {
        this.listener = listener;
    }

    public void setRange(@Nullable NumberUtils.DoubleRange range) {
        this.range = range;
    }

    /**
     * Only one listener is held, so setting another replaces it. With none set, changes go
     * unreported.
     */
    void notifyListener() {
        if (listener != null) {
            listener.onItemChanged(this);
        }
    }

    public interface MeasureListener {
        void onItemChanged(@NonNull MeasureItem item);
    }


}
