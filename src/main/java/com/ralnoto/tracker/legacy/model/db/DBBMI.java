/*
 * ActiveAndroid model for one BMI reading, with its time, expiration and modification times,
 * validity and sync flag. DatumBuilder sets the values; after that, the sync flag is the only one
 * with a setter. The Time column is unique with REPLACE, so saving a second reading with the same
 * time string replaces the first.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * This class extends Model directly, not BaseFenveriaModel, so saveWithoutNotifyingContentResolver
 * is not available on it.
 */
@Table(name = "BMI", id = BaseFenveriaModel.COL_ID)
public class DBBMI extends Model {

    @Column(name = "Bmi")
    private Double bmi;

    @Column(name = "ExpirationTime")
    private String expirationTime;

    @Column(name = "ModificationTime")
    private String modificationTime;

    @Column(name = "Time", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String time;

    /**
     * Primitive booleans, so both default to false; DatumBuilder never sets synced, which stays
     * false until setSynced is called.
     */
    @Column(name = "Valid")
    private boolean valid;

    @Column(name = "Synced")
    private boolean synced;

    public static final String COLUMN_BMI = "Bmi";
    public static final String COLUMN_EXPIRATION_TIME = "ExpirationTime";
    public static final String COLUMN_MODIFICATION_TIME = "ModificationTime";
    public static final String COLUMN_TIME = "Time";
    public static final String COLUMN_VALID = "Valid";
    public static final String COLUMN_SYNCED = "Synced";

    public Double getBmi() {
        return bmi;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getTime() {
        return time;
    }

    public boolean getValid() {
        return valid;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public static class DatumBuilder {

        /**
         * One instance per builder, returned by build without copying; later builder calls still
         * change that same object.
         */
        private DBBMI toBuild;

        public DatumBuilder() {
            toBuild = new DBBMI();
        }

        /**
         * Null is accepted and saved as SQL NULL.
         */
        public DatumBuilder bmi(Double bmi) {
            toBuild.bmi = bmi;
            return this;
        }

        public DBBMI build() {
            return toBuild;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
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
