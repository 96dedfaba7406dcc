/*
 * Records one segment of a workout in the ActiveAndroid table "Segments": its start and end
 * timestamps and a completion flag. Each segment is linked to its parent Workout row through a
 * foreign key.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "Segments")
public class DBSegment extends SyncedModel {

    @Column(name = "Time")
    private String time;

    @Column(name = "EndTime")
    private String endTime;

    @Column(name = "Complete")
    private boolean complete;

    @Column(name = "Synced")
    private boolean synced;

    /**
     * The column is declared with ON DELETE and ON UPDATE CASCADE, so when SQLite enforces foreign
     * keys, deleting or re-keying the parent workout row removes or updates its segments.
     */
    @Column(name = "Workout", onDelete = Column.ForeignKeyAction.CASCADE,
            onUpdate = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

    public static final String COL_SEGMENT_WORKOUT = "Workout";
    public static final String COL_COMPLETE = "Complete";

    public DBSegment(){}

    public DBSegment(@NonNull String time, @NonNull String endTime, @NonNull Workout workout) {
        super();
        this.time = time;
        this.endTime = endTime;
        this.workout = workout;
    }

    public String getEndTime() {
        return endTime;
    }

    @NonNull
    public String getTime() {
        return time;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns this, so the call can be chained straight after construction.
     */
    @Override
    public DBSegment setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }
}
