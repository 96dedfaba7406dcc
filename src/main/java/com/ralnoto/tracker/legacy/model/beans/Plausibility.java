/*
 * Holds summary statistics read from or written to JSON through Gson: a count, a mean, a standard
 * deviation and a list of percentiles. Each field has a getter, a setter and a chaining "with"
 * variant that sets the same field.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Plausibility {
    @SerializedName("count")
    private Integer count;
    @SerializedName("mean")
    private Double mean;
    @SerializedName("std")
    private Double std;
    /**
     * Starts as an empty list rather than null, but the setter and withPercentiles can replace it
     * with null.
     */
    @SerializedName("percentiles")
    private List<Double> percentiles = new ArrayList<Double>();

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Sets the field on this same instance and returns it, so calls chain: new
     * Plausibility().withCount(3).withMean(1.5) yields one object with both fields set.
     */
    public Plausibility withCount(Integer count) {
        this.count = count;
        return this;
    }

    public Double getMean() {
        return mean;
    }

    public void setMean(Double mean) {
        this.mean = mean;
    }

    public Plausibility withMean(Double mean) {
        this.mean = mean;
        return this;
    }

    public Double getStd() {
        return std;
    }

    public void setStd(Double std) {
        this.std = std;
    }

    public Plausibility withStd(Double std) {
        this.std = std;
        return this;
    }

    public List<Double> getPercentiles() {
        return percentiles;
    }

    public void setPercentiles(List<Double> percentiles) {
        this.percentiles = percentiles;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getPercentiles.
     */
    public Plausibility withPercentiles(List<Double> percentiles) {
        this.percentiles = percentiles;
        return this;
    }


}
