// Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting; the library is JitPack-only, not served).
// Plain stand-in: holds the data, axes, legend, description and markers the app sets, with the members
// the app calls; charts draw nothing but the no-data text.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Labels, grid, axis line and range of an axis. */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    public float[] mEntries = new float[]{};
    public int mEntryCount;
    private int mLabelCount = 6;
    protected float mGranularity = 1.0f;
    protected boolean mGranularityEnabled = false;
    protected boolean mForceLabels = false;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected DashPathEffect mGridDashPathEffect = null;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    public AxisBase() {
        // These sizes and offsets are kept as plain numbers, unlike the library, which converts
        // them from dp to pixels here.
        this.mTextSize = 10f;
        this.mXOffset = 5f;
        this.mYOffset = 5f;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(count, 25));
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    /**
     * A null formatter is stored as null in this stub, unlike the library, which puts a default
     * axis formatter in its place.
     */
    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /**
     * This returns null until a formatter is set, unlike the library, which builds a default axis
     * formatter when none is set.
     */
    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableGridDashedLine() {
        mGridDashPathEffect = null;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        this.mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        this.mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** The range from the data, unless the axis minimum/maximum were set. */
    public void calculate(float dataMin, float dataMax) {
        // Neither end gets extra space here, unlike the library, which widens a range taken from
        // the data by its space settings.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
