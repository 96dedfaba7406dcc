/*
 * Builds the upload payload for a workout, either field by field through Builder or by copying a
 * Workout in the two-argument constructor. The constructor treats a Workout whose acquisition is
 * "manual" as fromPortal. Only in that case does it copy a positive ascent, descent and distance,
 * and the location; other values are copied whenever present. A non-empty feeling is wrapped in a
 * new UserMove.Custom on both paths. setSegments can later attach time segments, and calling it
 * clears duration.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.db.Workout;

import java.util.ArrayList;
import java.util.List;

public class UploadWorkoutRequest {
    private String acquisition;
    private String activity;
    private Double ascent;
    /**
     * Starts as an empty list, so it is null only if Builder.companions is given null.
     */
    private List<Subject> companions = new ArrayList<>();
    private UserMove.Custom custom;
    private Double descent;
    private Double distance;
    /**
     * A whole number: the constructor rounds the Workout's value up, and setSegments resets it to
     * null.
     */
    private Integer duration;
    private String endTime;
    private Integer heartRate;
    private String id;
    private Location location;
    private String originId;
    private String serverID;
    private Sharing sharing;
    private List<Segment> segments;
    private String source;
    private Integer steps;
    private String time;
    private String type;

    public UploadWorkoutRequest() {
    }

    public String getAcquisition() {
        return this.acquisition;
    }

    public String getActivity() {
        return this.activity;
    }

    public Double getAscent() {
        return this.ascent;
    }

    public Double getDescent() {
        return this.descent;
    }

    public Double getDistance() {
        return this.distance;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public String getId() {
        return this.id;
    }

    @Nullable
    public String getServerID() {
        return this.serverID;
    }

    public Sharing getSharing() {
        return this.sharing;
    }

    public String getSource() {
        return this.source;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    /**
     * False for both null and "", since TextUtils.isEmpty treats both as empty.
     */
    public boolean hasEndTime() {
        return !TextUtils.isEmpty(this.endTime);
    }

    /**
     * Discards any duration set earlier by the Builder or constructor, so the request then carries
     * segments but no duration; the list is stored as the reference given.
     */
    public void setSegments(@NonNull List<Segment> segments) {
        this.duration = null;
        this.segments = segments;
    }

    /**
     * Every setter writes into one instance and returns this builder; build returns that instance,
     * so later setter calls still change it. serverID and segments cannot be set here.
     */
    public static class Builder {
        private UploadWorkoutRequest toBuild;

        public Builder() {
            this.toBuild = new UploadWorkoutRequest();
        }

        public Builder acquisition(String acquisition) {
            this.toBuild.acquisition = acquisition;
            return this;
        }

        public Builder activity(String activity) {
            this.toBuild.activity = activity;
            return this;
        }

        public Builder ascent(Double ascent) {
            this.toBuild.ascent = ascent;
            return this;
        }

        public UploadWorkoutRequest build() {
            return this.toBuild;
        }

        public Builder companions(List<Subject> companions) {
            this.toBuild.companions = companions;
            return this;
        }

        public Builder descent(Double descent) {
            this.toBuild.descent = descent;
            return this;
        }

        public Builder distance(Double distance) {
            this.toBuild.distance = distance;
            return this;
        }

        public Builder duration(Integer duration) {
            this.toBuild.duration = duration;
            return this;
        }

        public Builder endTime(String endTime) {
            this.toBuild.endTime = endTime;
            return this;
        }

        /**
         * A null or empty feeling leaves custom untouched, so an earlier non-empty feeling
         * survives a later empty call; each non-empty call replaces custom with a fresh
         * UserMove.Custom.
         */
        public Builder feeling(String feeling) {
            if (!TextUtils.isEmpty(feeling)) {
                UserMove.Custom custom = new UserMove.Custom();
                custom.setFacebookFeeling(feeling);
                this.toBuild.custom = custom;
            }
            return this;
        }

        public Builder heartRate(Integer heartRate) {
            this.toBuild.heartRate = heartRate;
            return this;
        }

        public Builder id(String id) {
            this.toBuild.id = id;
            return this;
        }

        public Builder location(Location location) {
            this.toBuild.location = location;
            return this;
        }

        public Builder originId(String originId) {
            this.toBuild.originId = originId;
            return this;
        }

        public Builder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public Builder source(String source) {
            this.toBuild.source = source;
            return this;
        }

        /**
         * Takes a primitive int and boxes it, so steps cannot be set to null through the builder.
         */
        public Builder steps(int steps) {
            this.toBuild.steps = Integer.valueOf(steps);
            return this;
        }

        public Builder time(String time) {
            this.toBuild.time = time;
            return this;
        }

        public Builder type(String type) {
            this.toBuild.type = type;
            return this;
        }
    }

    public static class Segment {
        private String time;
        private String endTime;

        public Segment(@NonNull String time, @NonNull String endTime) {
            this.time = time;
            this.endTime = endTime;
        }
    }

    public UploadWorkoutRequest(Workout workout, @Nullable  String endTime) {
        // TextUtils.equals compares without failing on null, so a null acquisition simply makes
        // fromPortal false.
        boolean fromPortal = TextUtils.equals(workout.getAcquisition(), "manual");
        acquisition = workout.getAcquisition();
        type = workout.getType();
        activity = workout.getActivity();
        time = workout.getTime();
        source = workout.getSource();

        // endTime
        if (endTime != null) {
            // A null endTime leaves the field null, so hasEndTime then returns false.
            this.endTime = endTime;
        }

        if (workout.getDuration() != null){
            // Rounds up, so 12.3 becomes 13 while 12.0 stays 12.
            this.duration = (int)Math.ceil(workout.getDuration());
        }

        if (workout.getFenveriaId() != null){
            this.serverID = workout.getFenveriaId();
        }

        if (workout.getOriginId() != null) {
            originId = workout.getOriginId();
        }

        if (workout.getSteps() != null){
            steps = workout.getSteps();
        }

        // The check uses 0.0 as the fallback for a missing value, so a null ascent is skipped. An
        // ascent of 150.0 is copied when acquisition is "manual"; from any other acquisition,
        // ascent stays null.
        if (SafeValues.firstNonNull(workout.getAscent(), 0.0) > 0 && fromPortal){
            this.ascent = workout.getAscent();
        }

        if (SafeValues.firstNonNull(workout.getDescent(), 0.0) > 0 && fromPortal){
            this.descent = workout.getDescent();
        }

        if (SafeValues.firstNonNull(workout.getDistance(), 0.0) > 0 && fromPortal){
            this.distance = workout.getDistance();
        }

        // Unlike ascent, descent and distance, this ignores fromPortal: any positive average is
        // copied, while 0 or a missing value leaves heartRate null.
        if (SafeValues.firstNonNull(workout.getAverageHeartRate(), 0) > 0){
            this.heartRate = workout.getAverageHeartRate();
        }

        String feeling = workout.getFeeling();
        // Same rule as Builder.feeling: an empty feeling leaves custom null.
        if (!TextUtils.isEmpty(feeling)) {
            UserMove.Custom custom = new UserMove.Custom();
            custom.setFacebookFeeling(feeling);
            this.custom = custom;
        }

        // Needs a manual workout and both coordinates present; a single missing coordinate leaves
        // location null.
        if (fromPortal && workout.getLocationLat() != null && workout.getLocationLng() != null) {
            location = new Location();
            location.setLat(workout.getLocationLat());
            location.setLng(workout.getLocationLng());
        }
    }
}
