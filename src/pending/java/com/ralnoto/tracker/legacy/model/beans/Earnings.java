package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import org.parceler.Parcel;

import u7.a_2;
import u7.c_2;

/**
 * Parceler bean. Every field is a nullable wrapper or reference, so an absent JSON value stays
 * null instead of becoming zero or false.
 */
@Parcel
public class Earnings {

    /**
     * Top-level categories; getValue returns the lowercase string that mainCategory is expected to
     * carry.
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
     * Null-safe check: false when earnings or its event details are null; TextUtils.equals also
     * treats two null names as equal.
     */
    public static boolean isActivitiesEarnings(@Nullable Earnings earnings) {
        return earnings != null
                && earnings.getEventDetails() != null
                && TextUtils.equals(earnings.getEventDetails().getName(), EventDetails.EventDetailsName.EVENT_ACTIVITY.getName());
    }

    /**
     * Same null-safe test as isActivitiesEarnings, matched against the sleep event name instead.
     */
    public static boolean isSleepEarnings(@Nullable Earnings earnings) {
        return earnings != null
                && earnings.getEventDetails() != null
                && TextUtils.equals(earnings.getEventDetails().getName(), EventDetails.EventDetailsName.EVENT_SLEEP.getName());
    }

    @a_2
    @c_2("creator")
    private Creator creator;

    @a_2
    @c_2("sharing")
    private Sharing sharing;

    /**
     * Starts null, not empty, so "no shares" and "empty shares" stay distinct through parceling.
     */
    @a_2
    @c_2("shares")
    private List<Object> shares = null;

    @a_2
    @c_2("valid")
    private Boolean valid;

    @a_2
    @c_2("earned")
    private Integer earned;

    @a_2
    @c_2("eventDetails")
    private EventDetails eventDetails;

    @a_2
    @c_2("object")
    private Object object;

    @a_2
    @c_2("subject")
    private Subject subject;

    @a_2
    @c_2("modificationTime")
    private String modificationTime;

    /**
     * No getter or setter here; this value is only filled by deserialization and carried through
     * the parcel.
     */
    @a_2
    @c_2("expirationTime")
    private String expirationTime;

    /**
     * Plain string rather than MainCategories, so values outside the enum survive; compare with
     * getValue() when matching.
     */
    @a_2
    @c_2("mainCategory")
    private String mainCategory;

    @a_2
    @c_2("model")
    private String model;

    @a_2
    @c_2("currency")
    private String currency;

    @a_2
    @c_2("links")
    private List<Link> links;

    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("time")
    private String time;

    @a_2
    @c_2("year")
    private Integer year;

    @a_2
    @c_2("period")
    private Integer period;

    @a_2
    @c_2("slot")
    private Integer slot;

    @a_2
    @c_2("subCategory")
    private String subCategory;

    @a_2
    @c_2("kind")
    private String kind;

    /**
     * No-arg constructor required: the parcel reader builds the object with new Earnings() and
     * then sets fields reflectively.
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
