/*
 * Describes one subcategory as Gson reads it from JSON. It holds the key, main category, event
 * list, period settings, point shares, slot tolerance and a flag saying whether it is a question
 * category. Every field is a reference or boxed type, so a value missing from the JSON stays null,
 * and every getter is marked nullable. SubCategoriesByKey reads isQuestionCategory through a
 * null-safe check to decide which subcategories to collect.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory {

    @SerializedName("distributionKind")
    @Expose
    private String distributionKind;
    @SerializedName("events")
    @Expose
    private List<String> events;
    /**
     * A Boolean rather than a boolean keeps three states: true, false, and null when the key is
     * absent. Callers must check for null before unboxing it.
     */
    @SerializedName("isQuestionCategory")
    @Expose
    private Boolean isQuestionCategory;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("mainCategory")
    @Expose
    private String mainCategory;
    @SerializedName("maxEventsPerDay")
    @Expose
    private Integer maxEventsPerDay;
    @SerializedName("noOfPeriodsPerYear")
    @Expose
    private Integer noOfPeriodsPerYear;
    @SerializedName("noOfSlotsPerPeriod")
    @Expose
    private Integer noOfSlotsPerPeriod;
    @SerializedName("periodDefinition")
    @Expose
    private String periodDefinition;
    /**
     * Starts as null, so JSON without a periods key yields null rather than an empty list. Check
     * before iterating.
     */
    @SerializedName("periods")
    @Expose
    private List<Period> periods = null;
    /**
     * pointsShare and pointsSharePct are separate keys. Nothing here derives one from the other,
     * so each holds what the JSON sent.
     */
    @SerializedName("pointsShare")
    @Expose
    private Integer pointsShare;
    @SerializedName("pointsSharePct")
    @Expose
    private Integer pointsSharePct;
    @SerializedName("slotTolerance")
    @Expose
    private Integer slotTolerance;

    @Nullable
    public String getDistributionKind() {
        return distributionKind;
    }

    @Nullable
    public List<String> getEvents() {
        return events;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getMainCategory() {
        return mainCategory;
    }

    @Nullable
    public Integer getMaxEventsPerDay() {
        return maxEventsPerDay;
    }

    @Nullable
    public Integer getNoOfPeriodsPerYear() {
        return noOfPeriodsPerYear;
    }

    @Nullable
    public Integer getNoOfSlotsPerPeriod() {
        return noOfSlotsPerPeriod;
    }

    @Nullable
    public String getPeriodDefinition() {
        return periodDefinition;
    }

    @Nullable
    public List<Period> getPeriods() {
        return periods;
    }

    @Nullable
    public Integer getPointsShare() {
        return pointsShare;
    }

    @Nullable
    public Integer getPointsSharePct() {
        return pointsSharePct;
    }

    @Nullable
    public Integer getSlotTolerance() {
        return slotTolerance;
    }

    /**
     * Returns the stored Boolean as is, which may be null. SubCategoriesByKey relies on this
     * method's name.
     */
    @Nullable
    public Boolean isQuestionCategory() {
        return isQuestionCategory;
    }

    public void setDistributionKind(@Nullable String distributionKind) {
        this.distributionKind = distributionKind;
    }

    /**
     * Sets the events list despite the singular name. The list is stored as given, not copied.
     */
    public void setEvent(@Nullable List<String> events) {
        this.events = events;
    }

    public void setIsQuestionCategory(@Nullable Boolean isQuestionCategory) {
        this.isQuestionCategory = isQuestionCategory;
    }

    public void setKey(@Nullable String key) {
        this.key = key;
    }

    public void setMainCategory(@Nullable String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setMaxEventsPerDay(@Nullable Integer maxEventsPerDay) {
        this.maxEventsPerDay = maxEventsPerDay;
    }

    public void setNoOfPeriodsPerYear(@Nullable Integer noOfPeriodsPerYear) {
        this.noOfPeriodsPerYear = noOfPeriodsPerYear;
    }

    public void setNoOfSlotsPerPeriod(@Nullable Integer noOfSlotsPerPeriod) {
        this.noOfSlotsPerPeriod = noOfSlotsPerPeriod;
    }

    public void setPeriodDefinition(@Nullable String periodDefinition) {
        this.periodDefinition = periodDefinition;
    }

    public void setPeriods(@Nullable List<Period> periods) {
        this.periods = periods;
    }

    public void setPointsShare(@Nullable Integer pointsShare) {
        this.pointsShare = pointsShare;
    }

    public void setPointsSharePct(@Nullable Integer pointsSharePct) {
        this.pointsSharePct = pointsSharePct;
    }

    public void setSlotTolerance(@Nullable Integer slotTolerance) {
        this.slotTolerance = slotTolerance;
    }
}
