/*
 * Records timed segments of a Workout in a local ActiveAndroid table. Starting opens a segment
 * only when none is open, closing fills the end time of the newest open one, and conversion builds
 * upload segments from rows that have both times. Times are strings compared case-insensitively
 * and lexically, so they must share one sortable format. Saves skip content resolver notification.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.db.DBSegment;
import com.ralnoto.tracker.legacy.model.db.Workout;

import java.util.ArrayList;
import java.util.List;

public class SegmentUtils {

    public static void startSegment(Workout workout, String time) {
        if (workout != null) {
            // Keeps at most one open segment per workout: a repeated start while one is open is
            // ignored.
            if (findOpenSegment(workout) == null) {
                DBSegment segment = new DBSegment(time, "", workout);
                segment.saveWithoutNotifyingContentResolver();
            }
        } else {
            AppLog.logInfo("Current workout is null!");
        }
    }

    @Nullable
    public static DBSegment findOpenSegment(Workout workout) {
        // A segment is open while Complete is false; the newest by Time is returned, or null when
        // none exists. workout must be non-null because its id is read.
        return new Select().from(DBSegment.class)
                .where("Workout = ?", workout.getId())
                .and("Complete = ?", false)
                .orderBy(LocalDataStore.descDateOrder("Time"))
                .executeSingle();
    }

    public static void closeSegment(Workout workout, @NonNull String endTime, boolean isCompleted) {
        if (workout != null) {
            DBSegment openSegment = findOpenSegment(workout);
            // end time is bigger than Segment Time
            if (openSegment != null && endTime.compareToIgnoreCase(openSegment.getTime()) > 0){
                openSegment.setEndTime(endTime);
                // Marked unsynced so the changed segment is uploaded again.
                openSegment.setSynced(false);
                openSegment.setComplete(isCompleted);
                openSegment.saveWithoutNotifyingContentResolver();
            }
        } else {
            AppLog.logInfo("Workout is null!");
        }
    }

    @NonNull
    public static List<UploadWorkoutRequest.Segment> toUploadSegments(@Nullable List<DBSegment> segments) {
        // A null list gives an empty list, never null; invalid rows are skipped.
        List<UploadWorkoutRequest.Segment> result = new ArrayList<>();
        if (segments != null) {
            for (DBSegment segment : segments) {
                if (isValidSegment(segment)) {
                    result.add(new UploadWorkoutRequest.Segment(segment.getTime(), segment.getEndTime()));
                }
            }
        }

        return result;
    }

    private static boolean isValidSegment(DBSegment segment) {
        // Both null checks run so the log names every missing field; any message means the segment
        // is rejected.
        StringBuilder sb = new StringBuilder();
        if (segment.getTime() == null) {
            sb.append("time should not be null");
        }
        if (segment.getEndTime() == null) {
            sb.append("endTime should not be null");
        }

        if (!TextUtils.isEmpty(sb.toString())) {
            AppLog.logInfo("Segment validation error: " + sb.toString());
            return false;
        } else {
            return true;
        }
    }
}
