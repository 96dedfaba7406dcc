/*
 * Data bean for one earnings record: Gson maps JSON keys to the private fields through
 * @SerializedName, and @Parcel lets Earnings$$Parcelable copy the same fields by their Java names
 * through reflection. Because that wrapper names fields as strings, renaming a field here without
 * changing those strings breaks parcelling. Two static checks classify a record by the name in its
 * event details, and MainCategories pairs each constant with a lowercase string.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import org.parceler.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Parcel
public class Earnings {

    /**
     * Each constant keeps its lowercase text in mValue, which getValue returns; the mainCategory
     * field stays a plain String and is not converted to this enum here.
     */
    public enum MainCategories {
        LIFESTYLE("lifestyle"),
        BODY("body"),
        MIND("mind"),
        SURPRISE("surprise"),
        PURPOSE("purpose");

        private String mValue;

        MainCategories(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * True only when earnings is non-null, has event details, and their name equals
     * EVENT_ACTIVITY's name; TextUtils.equals compares the strings without throwing on a null
     * name.
     */
    public static boolean isActivitiesEarnings(@Nullable Earnings earnings) {
        return earnings != null
                && earnings.getEventDetails() != null
                && TextUtils.equals(earnings.getEventDetails().getName(), EventDetails.EventDetailsName.EVENT_ACTIVITY.getName());
    }

    /**
     * Same test as isActivitiesEarnings, matched against EVENT_SLEEP's name.
     */
    public static boolean isSleepEarnings(@Nullable Earnings earnings) {
        return earnings != null
                && earnings.getEventDetails() != null
                && TextUtils.equals(earnings.getEventDetails().getName(), EventDetails.EventDetailsName.EVENT_SLEEP.getName());
    }

    /**
     * creator has no getter or setter in this class, so it is filled only by reflection, as
     * Earnings$$Parcelable does.
     */
    @Expose
    @SerializedName("creator")
    private Creator creator;

    @Expose
    @SerializedName("sharing")
    private Sharing sharing;

    /**
     * Explicit null, the same as the default; the parcel wrapper writes a null list as -1 and
     * reads it back as null.
     */
    @Expose
    @SerializedName("shares")
    private List<Object> shares = null;

    @Expose
    @SerializedName("valid")
    private Boolean valid;

    /**
     * Boxed so an absent value stays null instead of 0.
     */
    @Expose
    @SerializedName("earned")
    private Integer earned;

    @Expose
    @SerializedName("eventDetails")
    private EventDetails eventDetails;

    @Expose
    @SerializedName("object")
    private Object object;

    @Expose
    @SerializedName("subject")
    private Subject subject;

    /**
     * Times are kept as the raw strings received and are not parsed or checked here.
     */
    @Expose
    @SerializedName("modificationTime")
    private String modificationTime;

    @Expose
    @SerializedName("expirationTime")
    private String expirationTime;

    @Expose
    @SerializedName("mainCategory")
    private String mainCategory;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("links")
    private List<Link> links;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("time")
    private String time;

    /**
     * year, period and slot are boxed and may each be null, which the parcel wrapper preserves
     * with its -1 marker.
     */
    @Expose
    @SerializedName("year")
    private Integer year;

    @Expose
    @SerializedName("period")
    private Integer period;

    @Expose
    @SerializedName("slot")
    private Integer slot;

    @Expose
    @SerializedName("subCategory")
    private String subCategory;

    @Expose
    @SerializedName("kind")
    private String kind;

    /**
     * Earnings$$Parcelable.read calls this no-argument constructor before setting any field.
     */
    public Earnings() {
    }

    @Nullable
    public Sharing getSharing() {
        return sharing;
    }

    @Nullable
    public List<Object> getShares() {
        return shares;
    }

    @Nullable
    public Boolean getValid() {
        return valid;
    }

    @Nullable
    public Integer getEarned() {
        return earned;
    }

    @Nullable
    public EventDetails getEventDetails() {
        return eventDetails;
    }

    @Nullable
    public Object getObject() {
        return object;
    }

    @Nullable
    public String getModificationTime() {
        return modificationTime;
    }

    @Nullable
    public String getMainCategory() {
        return mainCategory;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public Integer getYear() {
        return year;
    }

    @Nullable
    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public Integer getSlot() {
        return slot;
    }

    @Nullable
    public String getSubCategory() {
        return subCategory;
    }

    @Nullable
    public String getKind() {
        return kind;
    }

    /**
     * Setters store the given value or reference as is, with no checks, so a list passed in stays
     * shared with the caller.
     */
    public void setSharing(@Nullable Sharing sharing) {
        this.sharing = sharing;
    }

    public void setShares(@Nullable List<Object> shares) {
        this.shares = shares;
    }

    public void setValid(@Nullable Boolean valid) {
        this.valid = valid;
    }

    public void setEarned(@Nullable Integer earned) {
        this.earned = earned;
    }

    public void setEventDetails(@Nullable EventDetails eventDetails) {
        this.eventDetails = eventDetails;
    }

    public void setObject(@Nullable Object object) {
        this.object = object;
    }

    public void setModificationTime(@Nullable String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setMainCategory(@Nullable String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setModel(@Nullable String model) {
        this.model = model;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setTime(@Nullable String time) {
        this.time = time;
    }

    public void setYear(@Nullable Integer year) {
        this.year = year;
    }

    public void setPeriod(@Nullable Integer period) {
        this.period = period;
    }

    public void setSlot(@Nullable Integer slot) {
        this.slot = slot;
    }

    public void setSubCategory(@Nullable String subCategory) {
        this.subCategory = subCategory;
    }

    public void setKind(@Nullable String kind) {
        this.kind = kind;
    }
}
