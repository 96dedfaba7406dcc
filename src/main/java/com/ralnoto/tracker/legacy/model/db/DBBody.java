/*
 * Holds one body profile row in the "Body" table: date of birth, height, waist, sex and time, with
 * the same source, deletion, expiry and validity bookkeeping as the other models here. Instances
 * are made with the nested Builder. Afterwards the setters change only the flags and the source,
 * and the getters expose every field.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Body", id = "_id")
public class DBBody extends BaseFenveriaModel {

    /**
     * Only some columns have public name constants; Time, Synced, Deleted, ExpirationTime and
     * Valid are named by literals in their annotations, so queries on them must repeat those
     * strings exactly.
     */
    public static final String COL_BODY_DATE_OF_BIRTH = "DateOfBirth";
    public static final String COL_BODY_HEIGHT = "Height";
    public static final String COL_BODY_WAIST = "Waist";
    public static final String COL_BODY_SEX = "Sex";

    public static final String COLUMN_SOURCE = "Source";
    public static final String COLUMN_DELETABLE = "Deletable";

    @Column(name = COL_BODY_DATE_OF_BIRTH)
    private String dateOfBirth;

    @Column(name = COL_BODY_HEIGHT)
    private Double height;

    @Column(name = COL_BODY_SEX)
    private String sex;

    /**
     * Unlike the Bloodwork table, Time here has no unique constraint, so several rows may share a
     * time.
     */
    @Column(name = "Time")
    private String time;

    @Column(name = COL_BODY_WAIST)
    private Double waist;

    /**
     * Starts true, unlike the other flags, and the Builder cannot change it, so every built body
     * counts as synced until setSynced(false) is called.
     */
    @Column(name = "Synced")
    private boolean synced = true;

    @Column(name = COLUMN_DELETABLE)
    private boolean deletable;

    @Column(name = "Deleted")
    private boolean deleted;

    @Column(name = "ExpirationTime")
    private String expirationTime;

    @Column(name = COLUMN_SOURCE)
    private String source;

    @Column(name = "Valid")
    private boolean valid;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public boolean getDeletable() {
        return deletable;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public Double getHeight() {
        return height;
    }

    public String getSex() {
        return sex;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public boolean getValid() {
        return valid;
    }

    public Double getWaist() {
        return waist;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns this so the flag can be changed inline, for example new
     * Builder().time(t).build().setSynced(false).
     */
    public DBBody setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * Writes fields straight into one instance, and build returns that same instance. deleted and
     * synced have no builder method, so built bodies keep false and true for them.
     */
    public static class Builder {
        private DBBody toBuild;

        public Builder() {
            toBuild = new DBBody();
        }

        public DBBody build() {
            return toBuild;
        }

        public Builder dateOfBirth(String dateOfBirth) {
            toBuild.dateOfBirth = dateOfBirth;
            return this;
        }

        public Builder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public Builder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public Builder height(Double height) {
            toBuild.height = height;
            return this;
        }

        public Builder sex(String sex) {
            toBuild.sex = sex;
            return this;
        }

        public Builder source(String source) {
            toBuild.source = source;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        public Builder valid(boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        public Builder waist(Double waist) {
            toBuild.waist = waist;
            return this;
        }

    }
}
