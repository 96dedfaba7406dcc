/*
 * ActiveAndroid model for one blood pressure reading, with systolic and diastolic values, its
 * server id, link, source and time, and deletable, deleted, synced and valid flags. Values come
 * either from the setters or from DatumBuilder, which fills one new instance. Because it extends
 * BaseFenveriaModel, it can be saved through saveWithoutNotifyingContentResolver as well as
 * through save.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BloodPressure", id = BaseFenveriaModel.COL_ID)
public class DBBloodPressure extends BaseFenveriaModel {

    /**
     * The four boolean flags are primitives, so any flag that is not set defaults to false and is
     * stored as false, never as NULL.
     */
    @Column(name = COLUMN_DELETABLE)
    private boolean deletable;

    @Column(name = "Diastolic")
    private Integer diastolic;

    @Column(name = COL_DELETED)
    private boolean deleted;

    /**
     * fenveriaId and time are each unique with REPLACE. A clash on either one replaces the existing
     * row, which may be a different row for each.
     */
    @Column(name = COL_FENVERIA_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String fenveriaId;

    /**
     * ModificationTime, SelfHref, Synced, Time and Valid are literals equal to the matching COL_
     * constants in BaseFenveriaModel.
     */
    @Column(name = "ModificationTime")
    private String modificationTime;

    @Column(name = "SelfHref")
    private String selfHref;

    @Column(name = "Source")
    private String source;

    @Column(name = "Synced")
    private boolean synced;

    @Column(name = "Systolic")
    private Integer systolic;

    /**
     * Unique with REPLACE on its own: saving a reading whose time equals an existing row's time
     * replaces that row, even if its FenveriaId differs.
     */
    @Column(name = "Time", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String time;

    @Column(name = "Valid")
    private boolean valid;

    private static final String COLUMN_SYSTOLIC = "Systolic";
    private static final String COLUMN_DIASTOLIC = "Diastolic";
    public static final String COLUMN_DELETABLE = "Deletable";
    public static final String COLUMN_SOURCE = "Source";

    public String getFenveriaId() {
        return fenveriaId;
    }

    public boolean getDeletable() {
        return deletable;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * Accessor and builder names differ from the field: getSelfLink reads selfHref, setSelfLink
     * writes it, and the builder sets it through self.
     */
    public String getSelfLink() {
        return selfHref;
    }

    public String getSource() {
        return source;
    }

    public boolean getSynced() {
        return synced;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public String getTime() {
        return time;
    }

    public boolean getValid() {
        return valid;
    }

    /**
     * Returns the same flag as getSynced.
     */
    public boolean isSynced() {
        return synced;
    }

    public void setFenveriaId(String fenveriaId) {
        this.fenveriaId = fenveriaId;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setSelfLink(String selfHref) {
        this.selfHref = selfHref;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public static class DatumBuilder {

        /**
         * The builder fills this one instance, and build returns it without copying.
         */
        private DBBloodPressure toBuild;

        public DatumBuilder() {
            toBuild = new DBBloodPressure();
        }

        public DBBloodPressure build() {
            return toBuild;
        }

        public DatumBuilder fenveriaId(String fenveriaId) {
            toBuild.fenveriaId = fenveriaId;
            return this;
        }

        public DatumBuilder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder diastolic(Integer diastolic) {
            toBuild.diastolic = diastolic;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder self(String selfHref) {
            toBuild.selfHref = selfHref;
            return this;
        }

        public DatumBuilder source(String source) {
            toBuild.source = source;
            return this;
        }

        /**
         * Takes a Boolean and unboxes it into the primitive field, so passing null throws
         * NullPointerException.
         */
        public DatumBuilder synced(Boolean synced) {
            toBuild.synced = synced;
            return this;
        }

        public DatumBuilder systolic(Integer systolic) {
            toBuild.systolic = systolic;
            return this;
        }

        public DatumBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public DatumBuilder valid(boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
