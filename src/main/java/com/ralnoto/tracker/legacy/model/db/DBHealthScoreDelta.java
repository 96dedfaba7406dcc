/*
 * Stores a score change as three ints (score, from and to) copied from a Delta bean into the
 * DBHealthScoreDelta table.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.Delta;

@Table(name = "DBHealthScoreDelta", id = "_id")
public class DBHealthScoreDelta extends Model {

    /**
     * Primitive ints, so these columns never read back as null.
     */
    @Column(name = "Score")
    private int score;

    @Column(name = "ScoreFrom")
    private int scoreFrom;

    @Column(name = "ScoreTo")
    private int scoreTo;

    public DBHealthScoreDelta() {
        super();
    }

    public int getScore() {
        return score;
    }

    public int getScoreFrom() {
        return scoreFrom;
    }

    public int getScoreTo() {
        return scoreTo;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreFrom(int scoreFrom) {
        this.scoreFrom = scoreFrom;
    }

    public void setScoreTo(int scoreTo) {
        this.scoreTo = scoreTo;
    }

    /**
     * A null delta leaves all three at 0, which looks the same as a recorded change of zero from 0
     * to 0.
     */
    public DBHealthScoreDelta(Delta delta) {
        if (delta != null) {
            setScore(delta.getScore());
            setScoreFrom(delta.getScoreFrom());
            setScoreTo(delta.getScoreTo());
        }
    }
}
