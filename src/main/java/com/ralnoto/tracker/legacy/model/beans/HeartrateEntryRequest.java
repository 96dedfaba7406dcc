/*
 * Request body for one heart-rate entry: start and end time, source, resting value, timeseries
 * samples, and a list of Intervals under ibi. It is assembled with HeartrateEntryRequestBuilder.
 * Getters exist for resting, source, time and timeseries, while endTime and ibi are set only
 * through the builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class HeartrateEntryRequest {
    private String endTime;

    /**
     * Each Intervals entry pairs a time string with a list of Double values.
     */
    private List<Intervals> ibi;

    private Integer resting;

    private String source;

    private String time;

    private List<Timeseries> timeseries;

    public Integer getResting() {
        return resting;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public List<Timeseries> getTimeseries() {
        return timeseries;
    }

    /**
     * build returns the one instance made in the constructor, so setters called afterwards change
     * it too.
     */
    public static class HeartrateEntryRequestBuilder {
        private HeartrateEntryRequest toBuild;

        public HeartrateEntryRequestBuilder() {
            toBuild = new HeartrateEntryRequest();
        }

        public HeartrateEntryRequest build() {
            return toBuild;
        }

        public HeartrateEntryRequestBuilder endTime(String endTime) {
            toBuild.endTime = endTime;
            return this;
        }

        public HeartrateEntryRequestBuilder ibi(List<Intervals> ibi) {
            toBuild.ibi = ibi;
            return this;
        }

        public HeartrateEntryRequestBuilder resting(Integer resting) {
            toBuild.resting = resting;
            return this;
        }

        public HeartrateEntryRequestBuilder source(String source) {
            toBuild.source = source;
            return this;
        }

        public HeartrateEntryRequestBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public HeartrateEntryRequestBuilder timeseries(List<Timeseries> timeseries) {
            toBuild.timeseries = timeseries;
            return this;
        }
    }
}
