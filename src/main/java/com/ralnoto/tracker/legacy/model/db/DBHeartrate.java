/*
 * Maps one heart-rate record to the ActiveAndroid table "Heartrate", keyed by the "_id" column.
 * Timestamps, links and the source are kept as plain strings, and resting and maximum rates as
 * nullable integers. Records are put together either through the nested DatumBuilder, which writes
 * straight into a single instance, or through the setters on an existing row. The Time column is
 * unique, so the table holds at most one row per start timestamp.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "Heartrate")
public class DBHeartrate extends BaseFenveriaModel {

    /**
     * The unique constraint uses ON CONFLICT IGNORE, so saving a second record whose Time is
     * already in the table leaves the stored row unchanged and drops the new values rather than
     * failing or overwriting.
     */
    @Column(name = "Time", unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
    private String time; //timestamp

    @Column(name = "EndTime")
    private String endTime; //timestamp

    @Column(name = "Valid")
    private boolean valid; //boolean

    @Column(name = "SelfHref")
    private String selfLink; //link

    @Column(name = "ModificationTime")
    private String modificationTime; //timestamp

    @Column(name = "Source")
    private String source; //string

    @Column(name = "ExpirationTime")
    private String expirationTime; //expiration-time

    public static final String COLUMN_HR_EXPIRATION_TIME = "ExpirationTime";

    @Column(name = "Resting")
    private Integer resting; //number

    @Column(name = "Maximum")
    private Integer maximum; //number

    @Column(name = "Deletable")
    private boolean deletable; //boolean

    /**
     * There is no initializer, so a record starts unsynced (false) until synced(true) or
     * setSynced(true) is called.
     */
    @Column(name = "Synced")
    private boolean synced;

    public static final String COLUMN_RESTING = "Resting";
    public static final String COLUMN_MAXIMUM = "Maximum";
    public static final String COLUMN_SOURCE = "Source";
    public static final String COLUMN_DELETABLE = "Deletable";

    /**
     * Every setter writes directly into the one instance created with the builder, and build
     * returns that same instance, so calling build twice yields the same object and setter calls
     * after build still change it. Fields that are never set keep Java defaults: null for strings
     * and integers, false for valid, deletable and synced.
     */
    public static class DatumBuilder {
        private DBHeartrate toBuild = new DBHeartrate();

        public DBHeartrate build(){
            return toBuild;
        }

        public DatumBuilder deletable(boolean deletable){
            toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder endTime(String endTime){
            toBuild.endTime = endTime;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime){
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder maximum(Integer maximum){
            toBuild.maximum = maximum;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime){
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder resting(Integer resting){
            toBuild.resting = resting;
            return this;
        }

        public DatumBuilder self(String selfLink){
            toBuild.selfLink = selfLink;
            return this;
        }

        public DatumBuilder source(String source){
            toBuild.source = source;
            return this;
        }

        public DatumBuilder synced(boolean synced){
            toBuild.synced = synced;
            return this;
        }

        public DatumBuilder time(String time){
            toBuild.time = time;
            return this;
        }

        public DatumBuilder valid(boolean valid){
            toBuild.valid = valid;
            return this;
        }
    }
    public boolean getDeletable() {
        return deletable;
    }
    /**
     * The value is derived from valid rather than stored: a row with valid false reports deleted
     * as true, and that includes any built record where valid(true) was never called.
     */
    public boolean getDeleted() {
        return !valid;
    }
    public String getEndTime() {
        return endTime;
    }
    public String getExpirationTime() {
        return expirationTime;
    }
    public Integer getMaximum() {
        return maximum;
    }
    public String getModificationTime() {
        return modificationTime;
    }

    public Integer getResting() {
        return resting;
    }

    public String getSelfLink() {
        return selfLink;
    }

    public String getSource() {
        return source;
    }
    public boolean getSynced() {
        return synced;
    }

    public String getTime() {
        return time;
    }

    public boolean getValid() {
        return valid;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setResting(Integer resting) {
        this.resting = resting;
    }

    public void setSelfLink(String selfLink) {
        this.selfLink = selfLink;
    }

    public void setSource(String source) {
        this.source = source;
    }
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
