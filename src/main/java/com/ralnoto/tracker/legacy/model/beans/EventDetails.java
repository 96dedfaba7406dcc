/*
 * Holds the header, name and body text of an event, with Gson annotations for JSON mapping and a
 * Parceler annotation that pairs it with EventDetails$$Parcelable. All three strings are nullable.
 * EventDetailsName lists the known event names with their string values; nothing in this class
 * converts between that enum and the name field.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import org.parceler.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * EventDetails$$Parcelable creates instances with the no-argument constructor and sets descHeader,
 * name and descBody by their names through reflection, so renaming a field breaks parcelling.
 */
@Parcel
public class EventDetails {

    /**
     * Known event names, each mapped to its string value.
     */
    public enum EventDetailsName {
        EVENT_MEDICAL_QUESTION("eventMedicalQuestion"),
        EVENT_WEIGHT("eventWeight"),
        EVENT_WAIST("eventWaist"),
        EVENT_BLOODPRESSURE("eventBloodpressure"),
        EVENT_BLOODWORKS_CHOLESTEROL("eventBloodworksCholesterol"),
        EVENT_BLOODWORKS_GLUCOSE("eventBloodworksGlucose"),
        EVENT_LIFESTYLE_QUESTION("eventLifestyleQuestion"),
        EVENT_ACTIVITY_GOAL("eventActivityGoal"),
        EVENT_NUTRITION_QUESTION("eventNutritionQuestion"),
        EVENT_NUTRITION_GOAL("eventNutritionGoal"),
        EVENT_ANY_GOAL("eventAnyGoal"),
        EVENT_SLEEP("eventSleep"),
        EVENT_QUALITY_LIFE_QUESTION("eventQualityLifeQuestion"),
        EVENT_USAGE("eventUsage"),
        EVENT_QUARTERLY_USAGE("eventQuarterlyUsage"),
        EVENT_BIRTHDAY("eventBirthday"),
        EVENT_SUMMER_SOLSTICE("eventSummerSolstice"),
        EVENT_ACTIVITY("eventActivity"),
        EVENT_STEP_SUMMARY("eventStepSummary"),
        EVENT_PURPOSE1("eventPurposeCommunity1"),
        EVENT_PURPOSE2("eventPurposeCommunity2"),
        EVENT_PURPOSE3("eventPurposeCommunity3"),
        EVENT_PURPOSE4("eventPurposeCommunity4"),
        EVENT_PURPOSE5("eventPurposeCommunity5"),
        EVENT_PURPOSE6("eventPurposeCommunity6");


        /**
         * The string value is not always the constant name in camel case, e.g. EVENT_PURPOSE1
         * gives "eventPurposeCommunity1".
         */
        private String name;


        EventDetailsName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The SerializedName values equal the field names, so the JSON keys stay fixed if a field is
     * renamed, though the reflective parcel code would still need the new name.
     */
    @SerializedName("descHeader")
    @Expose
    private String descHeader;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("descBody")
    @Expose
    private String descBody;

    @Nullable
    public String getDescBody() {
        return descBody;
    }

    @Nullable
    public String getDescHeader() {
        return descHeader;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setDescBody(@Nullable String descBody) {
        this.descBody = descBody;
    }

    public void setDescHeader(@Nullable String descHeader) {
        this.descHeader = descHeader;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }
}
