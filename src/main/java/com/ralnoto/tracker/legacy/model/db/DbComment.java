/*
 * Maps a comment on a workout to a row of the Comments table, with a cascading link to its
 * Workout. Instances come from the nested Builder, which stamps the timestamp in build().
 * Afterwards the chained setters change the text, validity and sync flag, and text() and time()
 * read values back.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = TableName.COMMENTS, id = "_id")
public class DbComment extends BaseFenveriaModel {

    /**
     * These constants repeat the literal column names used in the annotations below, so renaming a
     * column means changing both places.
     */
    public static final String COL_TEXT = "Text";
    public static final String COL_TIMESTAMP = "Timestamp";
    public static final String COL_COMMENT_WORKOUT = "Workout";

    @Column(name = "SelfHref")
    private String self;
    @Column(name = "Text")
    private String text;
    @Column(name = "Time")
    private String time;
    @Column(name = "Valid")
    private boolean valid;
    @Column(name = "Synced")
    private boolean synced;
    @Column(name = "Timestamp")
    private long timestamp;
    /**
     * Cascade is declared for both update and delete of the referenced Workout row.
     */
    @Column(name = COL_COMMENT_WORKOUT, onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

    public DbComment setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    public DbComment setText(String text) {
        this.text = text;
        return this;
    }

    public DbComment setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public String text() {
        return text;
    }
    public String time() {
        return time;
    }

    public static class Builder {
        private DbComment toBuild;

        public Builder() {
            this.toBuild = new DbComment();
        }

        /**
         * timestamp holds the epoch milliseconds at the moment build() runs. Each build() call
         * stamps it again and returns the same instance. A DbComment created with new directly
         * keeps 0.
         */
        public DbComment build() {
            toBuild.timestamp = System.currentTimeMillis();
            return toBuild;
        }

        public Builder self(String self) {
            toBuild.self = self;
            return this;
        }

        public Builder synced(boolean synced) {
            toBuild.synced = synced;
            return this;
        }

        public Builder text(String text) {
            toBuild.text = text;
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

        public Builder workout(Workout workout) {
            toBuild.workout = workout;
            return this;
        }
    }
}
