/*
 * Stores one health score result: its id, score, kind, times, plausibility, uncertainty and
 * validity, plus references to a components row, a subscores row and a delta row. The constructor
 * taking DatumHealthScores copies the bean and creates the three nested objects. The no-argument
 * constructor lets ActiveAndroid create instances when reading rows.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;

@Table(name = "DBHealthScores", id = "_id")
public class DBHealthScores extends Model {
    /**
     * ActiveAndroid stores a Model-typed column as the referenced row's id. The nested objects
     * therefore have to be saved before this one, or the reference is written as null.
     */
    @Column(name = "Components")
    private DBComponents components;

    @Column(name = "Delta")
    private DBHealthScoreDelta delta;

    /**
     * Indexed, and unique with REPLACE: saving a second result with the same healthScoreId
     * replaces the stored row instead of adding one.
     */
    @Column(index = true, name = "HealthScoreId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String healthScoreId;

    @Column(name = "Kind")
    private String kind;

    @Column(name = "ModificationTime")
    private String modificationTime;

    @Column(name = "Plausibility")
    private Float plausibility;

    @Column(name = "Score")
    private Float score;

    @Column(name = "Subscores")
    private DBSubscores subscores;

    /**
     * Filled from the bean's getDate.
     */
    @Column(name = "Time")
    private String time;

    @Column(name = "Uncertainty")
    private Double uncertainty;

    @Column(name = "Valid")
    private boolean valid;

    public DBHealthScores() {
        super();
    }

    public DBComponents getComponents() {
        return this.components;
    }

    public DBHealthScoreDelta getDelta() {
        return this.delta;
    }

    public String getHealthScoreId() {
        return this.healthScoreId;
    }

    public String getKind() {
        return this.kind;
    }

    public String getModificationTime() {
        return this.modificationTime;
    }

    public Float getPlausibility() {
        return this.plausibility;
    }

    public Float getScore() {
        return this.score;
    }

    public DBSubscores getSubscores() {
        return this.subscores;
    }

    public String getTime() {
        return this.time;
    }

    public Double getUncertainty() {
        return this.uncertainty;
    }

    public boolean getValid() {
        return this.valid;
    }

    public void setComponents(DBComponents components) {
        this.components = components;
    }

    public void setDelta(DBHealthScoreDelta delta) {
        this.delta = delta;
    }

    public void setHealthScoreId(String healthScoreId) {
        this.healthScoreId = healthScoreId;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setPlausibility(Float plausibility) {
        this.plausibility = plausibility;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setSubscores(DBSubscores subscores) {
        this.subscores = subscores;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUncertainty(Double uncertainty) {
        this.uncertainty = uncertainty;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * The bean must be non-null, since its id is read first. The nested constructors run even when
     * the bean's parts are null: DBComponents then holds nulls and DBHealthScoreDelta holds zeros.
     * The three references are never null after this constructor.
     */
    public DBHealthScores(DatumHealthScores healthScores) {
        setHealthScoreId(healthScores.getId());
        setScore(healthScores.getScore());
        setKind(healthScores.getKind());
        setModificationTime(healthScores.getModificationTime());
        setPlausibility(healthScores.getPlausibility());
        setTime(healthScores.getDate());
        setUncertainty(healthScores.getUncertainty());
        setValid(healthScores.getValid());

        setComponents(new DBComponents(healthScores.getComponents()));
        setSubscores(new DBSubscores(healthScores.getSubscores()));
        setDelta(new DBHealthScoreDelta(healthScores.getDelta()));
    }
}
