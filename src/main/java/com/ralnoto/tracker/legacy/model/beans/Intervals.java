/*
 * Pairs a time string with a list of Double values, assembled with IntervalsBuilder and used as
 * the element type of HeartrateEntryRequest's ibi list.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Intervals {
    private List<Double> intervals;

    private String time;

    public List<Double> getIntervals() {
        return intervals;
    }

    public String getTime() {
        return time;
    }

    /**
     * build returns the instance created in the constructor, so setters called later still modify
     * it.
     */
    public static class IntervalsBuilder {
        private Intervals toBuild;

        public IntervalsBuilder() {
            toBuild = new Intervals();
        }

        public Intervals build() {
            return toBuild;
        }

        public IntervalsBuilder intervals(List<Double> intervals) {
            toBuild.intervals = intervals;
            return this;
        }

        public IntervalsBuilder time(String time) {
            toBuild.time = time;
            return this;
        }
    }

}
