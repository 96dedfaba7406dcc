/*
 * Holds summary statistics (count, mean, std and percentiles). Each value has a getter, a setter
 * and a with-method that sets it and returns this for chaining.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Score {
    @SerializedName("count")
    private Integer count;
    @SerializedName("mean")
    private Double mean;
    @SerializedName("std")
    private Double std;
    /**
     * Starts as an empty list, so getPercentiles() returns a non-null list unless null is set
     * explicitly.
     */
    @SerializedName("percentiles")
    private List<Integer> percentiles = new ArrayList<>() ;

    public Integer getCount() {
        return count;
    }

    public Double getMean() {
        return mean;
    }

    public List<Integer> getPercentiles() {
        return percentiles;
    }

    public Double getStd() {
        return std;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMean(Double mean) {
        this.mean = mean;
    }

    public void setPercentiles(List<Integer> percentiles) {
        this.percentiles = percentiles;
    }

    public void setStd(Double std) {
        this.std = std;
    }

    /**
     * Changes this object rather than making a copy; for example, new
     * Score().withCount(3).withMean(2.5) yields one Score with both values set.
     */
    public Score withCount(Integer count) {
        this.count = count;
        return this;
    }

    public Score withMean(Double mean) {
        this.mean = mean;
        return this;
    }

    public Score withPercentiles(List<Integer> percentiles) {
        this.percentiles = percentiles;
        return this;
    }

    public Score withStd(Double std) {
        this.std = std;
        return this;
    }
}
