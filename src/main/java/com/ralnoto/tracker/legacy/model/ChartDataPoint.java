/*
 * A chart value paired with its time in milliseconds; the value can be changed after construction
 * but the time cannot.
 */
package com.ralnoto.tracker.legacy.model;

public class ChartDataPoint {
    private float mValue;
    private long mTimeMs;

    public ChartDataPoint(float value, long time) {
        mValue = value;
        mTimeMs = time;
    }

    public long getTimeMs() {
        return mTimeMs;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }
}
