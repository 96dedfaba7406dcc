/*
 * Stores one end-time string per workout in its own table, linked to a Workout row, and is filled
 * only through its Builder since it has no setters.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WorkoutEndTime", id = "_id")
public class WorkoutEndTime extends BaseFenveriaModel {

    public static final String COL_END_TIME = "EndTime";

    private static final String COL_WORKOUT = "Workout";

    @Column(name = "EndTime")
    private String endTime;

    /**
     * Because the workout column alone forms the unique group, saving a second row for the same
     * workout replaces the first under REPLACE, and deleting the workout deletes its end time.
     */
    @Column(name = "Workout", onDelete = Column.ForeignKeyAction.CASCADE, onUniqueConflicts =
                     Column.ConflictAction.REPLACE, onUpdate = Column.ForeignKeyAction.CASCADE,
                     uniqueGroups = "single-workout-endtime")
    private Workout workout;

    public String getEndTime() {
        return endTime;
    }

    public Workout getWorkout() {
        return workout;
    }

    public static class Builder {

        private WorkoutEndTime toBuild = new WorkoutEndTime();

        public WorkoutEndTime build() {
            return toBuild;
        }

        public Builder endTime(@NonNull String value) {
            toBuild.endTime = value;

            return this;
        }

        public Builder workout(@NonNull Workout value) {
            toBuild.workout = value;

            return this;
        }
    }

}
