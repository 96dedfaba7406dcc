/*
 * Parceler bean for one heart-rate sample: a time string and a bpm count.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class HeartRateTimeseries {
    /**
     * As a primitive int, an unset bpm reads as 0.
     */
    int bpm;
    String time;

    public int getBpm() {
        return bpm;
    }

    public String getTime() {
        return time;
    }

    /**
     * build returns the one instance made in the constructor each time.
     */
    public static class HeartRateTimeSeriesBuilder {
        private HeartRateTimeseries toBuild;

        public HeartRateTimeSeriesBuilder() {
            toBuild = new HeartRateTimeseries();
        }

        public HeartRateTimeSeriesBuilder bpm(int bpm) {
            toBuild.bpm = bpm;
            return this;
        }

        public HeartRateTimeseries build() {
            return toBuild;
        }

        public HeartRateTimeSeriesBuilder time(String time) {
            toBuild.time = time;
            return this;
        }
    }

}
