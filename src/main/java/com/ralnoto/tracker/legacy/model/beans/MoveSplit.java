/*
 * Holds a split breakdown: a unit name, a value string and a list of intervals, each with an
 * optional duration and coordinates. Every getter may return null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MoveSplit {
    private String unit;
    private String value;
    private List<SplitInterval> intervals;

    /**
     * Source retention drops this annotation after compilation, so nothing checks at runtime that
     * unit is "kilometer" or "mile".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SplitUnitSystem {
        String KM_UNIT = "kilometer";
        String MILES_UNIT = "mile" ;
    }

    /**
     * The package-private no-argument constructor lets the parcel reader create an empty split and
     * fill it afterwards.
     */
    MoveSplit() {}


    @Nullable
    public List<SplitInterval> getIntervals() {
        return intervals;
    }

    @Nullable
    public String getUnit() {
        return unit;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public MoveSplit(@SplitUnitSystem String unit, String value, List<SplitInterval> intervals) {
        this.unit = unit;
        this.value = value;
        this.intervals = intervals;
    }


    @Parcel
    public static class SplitInterval {
        @Nullable
        Long duration;

        @Nullable
        Double lat;

        @Nullable
        Double lng;

        /**
         * Package-private so that code in this package can create an empty interval and assign its
         * fields.
         */
        SplitInterval() {
        }

        @Nullable
        public Long getDuration() {
            return duration;
        }

        @Nullable
        public Double getLat() {
            return lat;
        }

        @Nullable
        public Double getLng() {
            return lng;
        }
    }
}
