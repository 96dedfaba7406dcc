/*
 * Holds two lists of chart points, first and second, stored as passed in without copying, so later
 * changes to those lists show through the getters.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.ChartDataPoint;

import java.util.List;

public class ChartDataPair{
    private List<ChartDataPoint> first;
    private List<ChartDataPoint> second;

    public ChartDataPair(List<ChartDataPoint> first, List<ChartDataPoint> second) {
        this.first = first;
        this.second = second;
    }

    public List<ChartDataPoint> getSecond() {
        return second;
    }

    public List<ChartDataPoint> getFirst() {
        return first;
    }
}
