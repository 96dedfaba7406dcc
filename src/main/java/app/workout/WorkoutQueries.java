/*
 * Builds the ActiveAndroid queries that the workout sync code runs against the local database.
 * These read a workout's unsynced comments, media, heart-rate rows and trackpoints, and its
 * segments. They also bulk-delete synced workouts older than a given number of days. Two of the
 * reads return an unexecuted From instead of rows, so the caller decides how the rows are fetched.
 */
package app.workout;

import androidx.annotation.NonNull;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.db.DBSegment;
import com.ralnoto.tracker.legacy.model.db.DbComment;
import com.ralnoto.tracker.legacy.model.db.HeartrateTimeseries;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

public class WorkoutQueries {
    /**
     * Only comments still flagged valid come back, so comments that the sync code marked invalid
     * after a bad or rejected post drop out of every later pass.
     */
    static List<DbComment> getUnsyncedComments(Workout workout) {
        return new Select().from(DbComment.class)
                           .where("Workout = ?", workout.getId())
                           .and("Synced = ?", false)
                           .and("Valid = ?", true)
                           .execute();
    }

    @NonNull
    static List<DBSegment> getSegments(Workout workout) {
        // Segments whose EndTime equals the empty string are excluded, so only closed segments are
        // returned, oldest first; a null result from execute becomes an empty list.
        return SafeValues.emptyListIfNull(new Select().from(DBSegment.class)
                                                      .and("Workout = ?", workout.getId())
                                                      .and("EndTime != ?", "")
                                                      .orderBy(LocalDataStore.ascDateOrder("Time"))
                                                      .execute());
    }

    static List<WorkoutMedia> getUnsyncedMedia(Workout workout) {
        return new Select().from(WorkoutMedia.class)
                           .where("Synced = ?", false)
                           .and("Workout = ?", workout.getId())
                           .execute();
    }

    /**
     * True as soon as one segment row exists for the workout, whether or not it is closed.
     */
    static boolean hasSegments(Workout workout) {
        return new Select().from(DBSegment.class)
                           .and("Workout = ?", workout.getId())
                           .executeSingle() != null;
    }

    /**
     * Returns the query itself so a chunk iterator can page through the rows instead of loading
     * them all.
     */
    static From getUnsyncedHeartrate(Workout workout) {
        return new Select().from(HeartrateTimeseries.class)
                           .where("Synced = ?", false)
                           .and("Workout = ?", workout.getId());
    }

    /**
     * Ascending time order means each chunk read from this query covers a contiguous stretch of
     * the track.
     */
    public static From getUnsyncedTrackpoints(Workout workout) {
        return new Select().from(Trackpoints.class)
                           .where("Synced = ?", false)
                           .and("Workout = ?", workout.getId())
                           .orderBy(LocalDataStore.ascDateOrder("Time"));
    }

    /**
     * The cutoff is the string form of the millisecond value from getDaysAgoMillis(days), and only
     * synced background walking workouts older than it are removed.
     */
    static void deleteSyncedWalkingBefore(int days) {
        new Delete().from(Workout.class)
                    .where("Synced = ?", true)
                    .and("CreateTimestamp < ?", String.valueOf(DateUtils2.getDaysAgoMillis(days)))
                    .and("Type = ?", "background")
                    .and("Activity = ?", "walking")
                    .execute();
    }

    /**
     * Uses the same cutoff as above but removes synced workouts of any type or activity.
     */
    static void deleteSyncedBefore(int days) {
        new Delete().from(Workout.class)
                    .where("Synced = ?", true)
                    .and("CreateTimestamp < ?", String.valueOf(DateUtils2.getDaysAgoMillis(days)))
                    .execute();
    }
}
