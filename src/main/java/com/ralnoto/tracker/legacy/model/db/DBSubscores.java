/*
 * Persists one set of six float scores as a row of DBSubscores, extending ActiveAndroid's Model
 * directly. The converting constructor copies a Subscores bean into the columns and renames two of
 * them on the way, while the no-argument constructor leaves every score null.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.Subscores;

/**
 * Stores the scores of a {@link Subscores} bean.
 */
@Table(name = "DBSubscores", id = "_id")
public class DBSubscores extends Model {

    /**
     * Boxed Float columns, so a score that was never set is stored as null rather than as 0.
     */
    @Column(name = "Movement")
    private Float movement;
    @Column(name = "Nutrition")
    private Float nutrition;
    @Column(name = "Obesity")
    private Float obesity;
    @Column(name = "Sleep")
    private Float sleep;
    @Column(name = "Smoking")
    private Float smoking;
    @Column(name = "Stress")
    private Float stress;

    /**
     * Declared explicitly because adding the Subscores constructor removes Java's implicit
     * no-argument constructor.
     */
    public DBSubscores() {
    }

    public Float getMovement() {
        return movement;
    }

    public void setMovement(Float movement) {
        this.movement = movement;
    }

    public Float getNutrition() {
        return nutrition;
    }

    public void setNutrition(Float nutrition) {
        this.nutrition = nutrition;
    }

    public Float getObesity() {
        return obesity;
    }

    public void setObesity(Float obesity) {
        this.obesity = obesity;
    }

    public Float getSleep() {
        return sleep;
    }

    public void setSleep(Float sleep) {
        this.sleep = sleep;
    }

    public Float getSmoking() {
        return smoking;
    }

    public void setSmoking(Float smoking) {
        this.smoking = smoking;
    }

    public Float getStress() {
        return stress;
    }

    public void setStress(Float stress) {
        this.stress = stress;
    }

    /**
     * Each bean score is stored exactly as given, with no scaling or range check.
     */
    public DBSubscores(Subscores scores) {

        // A null bean yields a record whose six scores are all null, the same as the no-argument
        // constructor.
        if (scores != null) {
            setMovement(scores.getMovement());
            setNutrition(scores.getNutrition());
            setSleep(scores.getSleep());
            // Names differ between bean and table: depression goes into Stress and peldenia
            // into Smoking; keep this mapping in step with the reverse conversion.
            setStress(scores.getDepression());
            setObesity(scores.getObesity());
            setSmoking(scores.getPeldenia());
        }
    }
}
