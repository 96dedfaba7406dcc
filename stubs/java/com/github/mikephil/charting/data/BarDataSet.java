// Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting; the library is JitPack-only, not served).
// Plain stand-in: holds the data, axes, legend, description and markers the app sets, with the members
// the app calls; charts draw nothing but the no-data text.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {
    private int mStackSize = 1;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth = 0.0f;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;
    private String[] mStackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
        // Only the stack size is worked out here. MPAndroidChart's constructor also counts the
        // entries with each stack value counted separately, and this stub does not keep that
        // count.
        for (BarEntry e : mEntries) {
            float[] vals = e.getYVals();
            if (vals != null && vals.length > mStackSize) {
                mStackSize = vals.length;
            }
        }
    }

    @Override
    public int getStackSize() {
        return mStackSize;
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }

    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }
}
