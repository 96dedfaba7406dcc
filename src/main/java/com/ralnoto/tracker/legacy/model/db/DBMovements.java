/*
 * Holds one set of movement totals per date in the ActiveAndroid table "Movement", keyed by "_id".
 * The totals are distance, duration, energy, normalised energy, elevation and steps, all kept as
 * nullable boxed numbers. Entries are filled through the nested DatumBuilder or the setters, and
 * the Date column allows only one row per date value.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "Movement")
public class DBMovements extends Model {

    /**
     * ON CONFLICT REPLACE makes SQLite delete the existing row holding the same Date before
     * inserting the new one. Saving a fresh entry for a date already present therefore overwrites
     * the stored totals instead of adding a second row or being ignored.
     */
    @Column(name = "Date", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String date; //timestamp

    @Column(name = "Distance")
    private Double distance; //number

    @Column(name = "Duration")
    private Double duration; //number

    @Column(name = "Energy")
    private Double energy; //number

    @Column(name = "Normenergy")
    private Double normenergy; //number

    @Column(name = "Elevation")
    private Double elevation; //number

    @Column(name = "Steps")
    private Integer steps; //integer

    /**
     * These constants mirror the column names in the annotations above, so a query built from them
     * stays in step only as long as both are edited together.
     */
    public static final String COL_MOVEMENT_DATE = "Date";
    public static final String COL_MOVEMENT_DISTANCE = "Distance";
    public static final String COL_MOVEMENT_DURATION = "Duration";
    public static final String COL_MOVEMENT_ENERGY = "Energy";
    public static final String COL_MOVEMENT_NORMENERGY = "Normenergy";
    public static final String COL_MOVEMENT_STEPS = "Steps";
    public static final String COL_MOVEMENT_ELEVATION = "Elevation";

    /**
     * As with the other builders here, build returns the instance the builder was created with
     * rather than a copy, and any measure left unset stays null.
     */
    public static class DatumBuilder {
        private DBMovements toBuild = new DBMovements();

        public DBMovements build(){
            return toBuild;
        }

        public DatumBuilder date(String date){
            toBuild.date = date;
            return this;
        }

        public DatumBuilder distance(Double distance){
            toBuild.distance = distance;
            return this;
        }

        public DatumBuilder duration(Double duration){
            toBuild.duration = duration;
            return this;
        }

        public DatumBuilder elevation(Double elevation){
            toBuild.elevation = elevation;
            return this;
        }

        public DatumBuilder energy(Double energy){
            toBuild.energy = energy;
            return this;
        }

        public DatumBuilder normenergy(Double normenergy){
            toBuild.normenergy = normenergy;
            return this;
        }
    }
    public String getDate() {
        return date;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public Double getEnergy() {
        return energy;
    }

    public Double getNormenergy() {
        return normenergy;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setElevation(Double elevation) {
        this.elevation = elevation;
    }

    public void setEnergy(Double energy) {
        this.energy = energy;
    }

    public void setNormenergy(Double normenergy) {
        this.normenergy = normenergy;
    }
}
