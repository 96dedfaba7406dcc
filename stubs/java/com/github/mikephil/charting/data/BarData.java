// Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting; the library is JitPack-only, not served).
// Plain stand-in: holds the data, axes, legend, description and markers the app sets, with the members
// the app calls; charts draw nothing but the no-data text.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
