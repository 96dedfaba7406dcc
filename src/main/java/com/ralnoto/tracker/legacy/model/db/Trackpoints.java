/*
 * Stores one recorded position of a workout in WorkoutTrackpoints: time, coordinates, elevation,
 * accuracies, segment number, distance, speed and origin id, plus the sync flag from SyncedModel.
 * Points come either from an Android location fix through the two-argument constructor or from the
 * Builder, and setters fill the remaining fields. A unique constraint over time, latitude,
 * longitude and workout turns repeated inserts of the same point into no-ops.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Date;

@Table(name = "WorkoutTrackpoints", id = "_id")
public class Trackpoints extends SyncedModel {

    public static final String COL_TRACKPOINTS_LAT = "Lat";
    public static final String COL_TRACKPOINTS_LNG = "Lng";
    public static final String COL_ACCURACY_VERTICAL = "AccuracyVer";
    public static final String COL_ACCURACY_HORIZONTAL = "AccuracyHor";
    public static final String COL_TRACKPOINTS_TIME = "Time";
    public static final String COL_TRACKPOINT_ORIGIN_ID = "OriginId";
    public static final String COL_TRACKPOINTS_ELE = "Ele";
    public static final String COL_TRACKPOINTS_WORKOUT = "Workout";
    public static final String COL_TRACKPOINTS_SEG = "Seg";
    public static final String COL_TRACKPOINTS_DST = "Dst";
    public static final String COL_SPEED_MPS = "Speed";

    /**
     * time, lat, lng and workout form the unique group with IGNORE. An insert whose four values
     * equal an existing row's is dropped and the first row is kept, for example a second save of
     * the same fix for the same workout. SQLite treats NULLs as distinct in a unique constraint,
     * so points with a null in any of the four never collide.
     */
    @Column(name = COL_TRACKPOINTS_TIME, uniqueGroups = "single-workout-trackpoints",
            onUniqueConflicts = Column.ConflictAction.IGNORE)
    private String time;
    @Column(name = COL_TRACKPOINTS_LAT, uniqueGroups = "single-workout-trackpoints",
            onUniqueConflicts = Column.ConflictAction.IGNORE)
    private Double lat;
    @Column(name = COL_TRACKPOINTS_LNG, uniqueGroups = "single-workout-trackpoints",
            onUniqueConflicts = Column.ConflictAction.IGNORE)
    private Double lng;
    @Column(name = COL_ACCURACY_VERTICAL)
    private Double verticalAccuracy;
    @Column(name = COL_ACCURACY_HORIZONTAL)
    private Double hoirizontalAccuracy;
    /**
     * ele is a primitive double, so an unknown elevation reads as 0.0 rather than null, unlike the
     * boxed columns around it.
     */
    @Column(name = COL_TRACKPOINTS_ELE)
    private double ele;
    /**
     * seg is the segment number supplied by the caller, and it is 0 if never set.
     */
    @Column(name = COL_TRACKPOINTS_SEG)
    private int seg;
    @Column(name = COL_TRACKPOINTS_DST)
    private Double dst;
    @Column(name = COL_TRACKPOINT_ORIGIN_ID)
    private String originId;
    @Column(name = COL_TRACKPOINTS_WORKOUT, onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE,
            uniqueGroups = "single-workout-trackpoints", onUniqueConflicts = Column.ConflictAction.IGNORE)
    public Workout workout;
    @Column(name = COL_SPEED_MPS)
    private Double speed;

    @Column(name = "Synced")
    private boolean synced;

    public Trackpoints() {
    }

    /**
     * Copies the time, coordinates and altitude from the fix, with the fix's epoch-millisecond
     * time formatted by DateUtils2.formatIsoUtc. Accuracies, speed, dst, originId, workout and
     * synced are left unset. The caller must assign workout before saving for the unique key and
     * the cascade to involve it.
     */
    public Trackpoints(android.location.Location loc, int segment) {
        this.time = DateUtils2.formatIsoUtc(new Date(loc.getTime()));
        this.lng = loc.getLongitude();
        this.lat = loc.getLatitude();
        this.ele = loc.getAltitude();
        this.seg = segment;
    }

    public Double getDst() {
        return dst;
    }

    public double getEle() {
        return ele;
    }

    public Double getHoirizontalAccuracy() {
        return hoirizontalAccuracy;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getOriginId() {
        return originId;
    }

    public int getSeg() {
        return seg;
    }

    public Double getSpeed() {
        return speed;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getTime() {
        return time;
    }

    public Double getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setDst(Double dst) {
        this.dst = dst;
    }

    public void setEle(double ele) {
        this.ele = ele;
    }

    public void setHoirizontalAccuracy(Double hoirizontalAccuracy) {
        this.hoirizontalAccuracy = hoirizontalAccuracy;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setSeg(int seg) {
        this.seg = seg;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    /**
     * The return type narrows SyncedModel's, so chaining keeps the Trackpoints type.
     */
    @Override
    public Trackpoints setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVerticalAccuracy(Double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    /**
     * The builder covers neither the accuracies, nor speed, nor the sync flag, so those stay null
     * or false until their setters are called. build() returns the same instance each time.
     */
    public static class Builder {
        private Trackpoints toBuild;

        public Builder() {
            this.toBuild = new Trackpoints();
        }

        public Trackpoints build() {
            return toBuild;
        }

        public Builder dst(Double dst) {
            toBuild.dst = dst;
            return this;
        }

        public Builder ele(double ele) {
            toBuild.ele = ele;
            return this;
        }

        public Builder lat(Double lat) {
            toBuild.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            toBuild.lng = lng;
            return this;
        }

        public Builder originId(String originId) {
            toBuild.originId = originId;
            return this;
        }

        public Builder seg(int seg) {
            toBuild.seg = seg;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        public Builder workout(Workout workout) {
            toBuild.workout = workout;
            return this;
        }
    }
}
