/*
 * Holds one sleep record as a row of the DBSleep table, mapped onto fields by ActiveAndroid column
 * annotations and inherited from BaseFenveriaModel. The bed, asleep and awoken counts are boxed
 * Integers that may be null, times are kept as strings, and three flags mark the row valid,
 * deletable and synced. A record can be filled through the setters or through the nested Builder.
 * The public column-name constants let queries name columns with the same strings the annotations
 * use.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.Nullable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The key column is named _id instead of the ORM's default name, so raw SQL against this table
 * must refer to _id.
 */
@Table(name = "DBSleep", id = "_id")
public class DBSleep extends BaseFenveriaModel {
    public static final String COLUMN_SOURCES = "Sources";
    public static final String COLUMN_SOURCE = "Source";
    public static final String COL_AWOKEN = "Awoken";
    public static final String COL_ORIGIN_ID = "OriginId";
    public static final String COL_DELETABLE = "Deletable";
    public static final String COL_ASLEEP = "Asleep";
    public static final String COLUMN_EFFICIENCY = "Efficiency";
    public static final String COL_BED = "Bed";


    @Column(name = "Bed")
    private Integer bed;

    @Column(name = "Awoken")
    private Integer awoken;

    @Column(name = "OriginId")
    private String originId;

    /**
     * Primitive, so a new record is not deletable until it is set otherwise.
     */
    @Column(name = "Deletable")
    private boolean deletable;

    @Column(name = "Efficiency")
    private Double efficiency;

    /**
     * Unique with REPLACE: saving a second row with the same FenveriaId deletes the existing row
     * and inserts this one, so a save overwrites rather than duplicates and the old row's _id is
     * not kept.
     */
    @Column(name = "FenveriaId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String fenveriaId;

    @Column(name = "EndTime")
    private String endTime; // sleep ending time

    @Column(name = "Valid")
    private boolean valid;

    @Column(name = "SelfHref")
    private String self; // link to itself

    @Column(name = "Source")
    private String source;

    /**
     * Starts as true, so every new DBSleep, including one made by the Builder, counts as synced
     * unless setSynced(false) or synced(false) is called.
     */
    @Column(name = "Synced")
    private boolean synced = true;

    @Column(name = "Asleep")
    private Integer asleep;

    @Column(name = "Sources")
    private String[] sources;

    @Column(name = "ModificationTime")
    private String modificationTime;

    @Column(name = "Time")
    private String time; // sleep start time

    @Nullable
    public Integer getBed() {
        return bed;
    }

    public void setBed(Integer bed) {
        this.bed = bed;
    }

    @Nullable
    public Integer getAwoken() {
        return awoken;
    }

    public void setAwoken(Integer awoken) {
        this.awoken = awoken;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public Double getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(Double efficiency) {
        this.efficiency = efficiency;
    }

    public String getFenveriaId() {
        return fenveriaId;
    }

    public void setFenveriaId(String fenveriaId) {
        this.fenveriaId = fenveriaId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public boolean getValid() {
        return valid;
    }

    /**
     * Returns the same field as getValid; either accessor may be used.
     */
    public boolean isValid() {
        return valid;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean getSynced() {
        return synced;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * Returns this so calls can be chained, e.g. sleep.setSynced(false).setValid(true); setValid
     * works the same way.
     */
    public DBSleep setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    @Nullable
    public Integer getAsleep() {
        return asleep;
    }

    public void setAsleep(Integer asleep) {
        this.asleep = asleep;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DBSleep setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    /**
     * Get sources as String array.
     */
    public String[] getSources() {
        return sources;
    }

    /**
     * Keeps the caller's array reference itself, and getSources hands that same reference back, so
     * changing the array's elements changes this record.
     */
    public void setSources(String[] sources) {
        this.sources = sources;
    }

    /**
     * Writes straight into the fields of the one DBSleep created with the builder, so any field
     * left unset keeps the class defaults: synced true, the other flags false, objects null.
     */
    public static class Builder {

        private DBSleep toBuild = new DBSleep();

        public Builder bed(@Nullable Integer bed) {
            toBuild.bed = bed;
            return this;
        }

        public Builder asleep(@Nullable Integer asleep) {
            toBuild.asleep = asleep;
            return this;
        }

        public Builder awoken(@Nullable Integer awoken) {
            toBuild.awoken = awoken;
            return this;
        }

        public Builder originId(String originId) {
            toBuild.originId = originId;
            return this;
        }

        public Builder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public Builder efficiency(Double efficiency) {
            toBuild.efficiency = efficiency;
            return this;
        }

        public Builder fenveriaId(String fenveriaId) {
            toBuild.fenveriaId = fenveriaId;
            return this;
        }

        public Builder endTime(String endTime) {
            toBuild.endTime = endTime;
            return this;
        }

        public Builder sources(String[] sources) {
            toBuild.sources = sources;
            return this;
        }

        public Builder valid(boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        public Builder self(String self) {
            toBuild.self = self;
            return this;
        }

        public Builder source(String source) {
            toBuild.source = source;
            return this;
        }

        public Builder synced(boolean synced) {
            toBuild.synced = synced;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        /**
         * Returns that same instance on every call with no checks; builder calls made after
         * build() keep changing the record already returned.
         */
        public DBSleep build() {
            return toBuild;
        }
    }

}
