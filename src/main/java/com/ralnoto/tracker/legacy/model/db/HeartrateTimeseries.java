/*
 * Stores one heart-rate sample (beats per minute, an RR value, a time string and an origin id) as
 * a row linked to a Workout, with the sync flag required by SyncedModel. Samples are built with
 * HeartrateTimeseriesBuilder. The flag is changed later through setSynced, which returns the
 * instance for chaining.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "HeartrateTimeseriesDB", id = "_id")
public class HeartrateTimeseries extends SyncedModel {
    /**
     * These constants name the same columns as the literal names in the annotations below, so keep
     * both in step.
     */
    public static final String COL_HEARTRATE_BPM = "BPM";
    public static final String COL_HEARTRATE_TIME = "Time";
    public static final String COL_HEARTRATE_RR = "RR";
    public static final String COL_HEARTRATE_ORIGIN_ID = "OriginId";
    public static final String COL_HEARTRATE_WORKOUT = "Workout";
    public static final String COL_HEARTRATE_SYNCED = "Synced";


    /**
     * bpm is a primitive int, so an unset value reads as 0. rr is a boxed Double and stays null
     * when it is not given.
     */
    @Column(name = "BPM")
    private int bpm;
    @Column(name = "OriginId")
    private String originId;
    @Column(name = "RR")
    private Double rr;
    @Column(name = "Time")
    private String time;
    @Column(name = "Synced")
    private boolean synced;

    @Column(name = COL_HEARTRATE_WORKOUT, onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

    public int getBPM() {
        return bpm;
    }

    public String getOriginId() {
        return originId;
    }

    public Double getRR() {
        return rr;
    }

    public String getTime() {
        return time;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setBPM(int bpm) {
        this.bpm = bpm;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The return type narrows SyncedModel's, so chained calls keep the HeartrateTimeseries type.
     */
    @Override
    public HeartrateTimeseries setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * The builder sets no sync flag, so every built sample starts with synced false. rr can be set
     * only here, because the class has no setter for it. build() returns the same instance each
     * call.
     */
    public static class HeartrateTimeseriesBuilder {
        private HeartrateTimeseries toBuild;

        public HeartrateTimeseriesBuilder() {
            this.toBuild = new HeartrateTimeseries();
        }

        public HeartrateTimeseriesBuilder bpm(int bpm) {
            toBuild.bpm = bpm;
            return this;
        }

        public HeartrateTimeseries build() {
            return toBuild;
        }

        public HeartrateTimeseriesBuilder originId(String originId) {
            toBuild.originId = originId;
            return this;
        }

        public HeartrateTimeseriesBuilder rr(Double rr) {
            toBuild.rr = rr;
            return this;
        }

        public HeartrateTimeseriesBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public HeartrateTimeseriesBuilder workout(Workout workout) {
            toBuild.workout = workout;
            return this;
        }
    }
}
