/*
 * ActiveAndroid model for one entry of the activity catalog, stored in table CatalogActivities,
 * with name, icon, phrase, power and speed values, split distances and a list of workout values.
 * Saving a row whose Key matches an existing row replaces that row. Sharing and subject are held
 * in fields with no column, so they are not written to or read from this table.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.Nullable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.Subject;

@Table(id = BaseFenveriaModel.COL_ID, name="CatalogActivities")
public class CatalogActivity extends BaseFenveriaModel {

    @Column(name = "Icon")
    private String icon;

    /**
     * COL_KEY here resolves to this class's own constant, so the column is Key, not the base
     * class's KEY; SQLite treats the two spellings as the same column name.
     */
    @Column(name = COL_KEY, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String key;

    @Column(name = COL_KIND)
    private String kind;

    @Column(name = "Name")
    private String name;

    @Column(name = "Normpower")
    private Double normpower;

    @Column(name = "Phrase")
    private String phrase;

    @Column(name = "SpeedLimit")
    private Double speedLimit;

    @Column(name = "SplitMeters")
    private Double splitMeters;

    @Column(name = "SplitMiles")
    private Double splitMiles;

    @Column(name = COL_MODIFICATION_TIME)
    private String modificationTime;

    private Sharing sharing;

    private Subject subject;

    @Column(name = COL_VALID)
    private Boolean valid;

    /**
     * String[] has no branch of its own in saveWithoutNotifyingContentResolver, so that method
     * writes it only if a TypeSerializer is registered for String[]; otherwise the column gets no
     * value.
     */
    @Column(name = "WorkoutValues")
    private String[] values;

    /**
     * This constant hides BaseFenveriaModel.COL_KEY, and its value differs only in case.
     */
    public static final String COL_KEY = "Key";
    public static final String COL_KIND = "Kind";
    public static final String COL_PHRASE = "Phrase";
    public static final String COL_ICON = "Icon";
    public static final String COL_NORMPOWER = "Normpower";

    public static final String COLUMN_WORKOUT_VALUES = "WorkoutValues";
    public static final String COLUMN_SPLIT_METERS = "SplitMeters";
    public static final String COLUMN_SPLIT_MILES = "SplitMiles";

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getKind() {
        return kind;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getName() {
        return name;
    }

    public Double getNormpower() {
        return normpower;
    }

    public String getPhrase() {
        return phrase;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Double getSpeedLimit() {
        return speedLimit;
    }

    /**
     * Null when no split distance was given, so callers must check before unboxing.
     */
    public @Nullable Double getSplitMeters() {
        return splitMeters;
    }

    public @Nullable Double getSplitMiles() {
        return splitMiles;
    }

    public Subject getSubject() {
        return subject;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it also change this model.
     */
    public String[] getWorkoutValues() {
        return values;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormpower(Double normpower) {
        this.normpower = normpower;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setSpeedLimit(Double speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setSplitMeters(@Nullable Double splitMeters) {
        this.splitMeters = splitMeters;
    }

    public void setSplitMiles(@Nullable Double splitMiles) {
        this.splitMiles = splitMiles;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setWorkoutValues(String[] values) {
        this.values = values;
    }
}
