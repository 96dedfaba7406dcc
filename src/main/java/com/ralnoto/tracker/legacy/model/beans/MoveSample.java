/*
 * Holds one sample of movement data: coordinates, elevation, distance, speed, ascent and descent,
 * power and energy with their norm variants, heart rate, a segment number, and start and end times
 * as strings. Every field is a nullable box, read through getters and set through a builder that
 * fills one shared instance.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class MoveSample {

    /**
     * The fields are package-private so that code in this package, such as the parcel wrapper, can
     * assign them directly. They are boxed so that each one can be null when absent.
     */
    Double ascent;
    Double descent;
    Double distance;
    Double elevation;
    String endTime;
    Double energy;
    Integer heartRate;
    Double lat;
    Double lng;
    Double normenergy;
    Double normpower;
    Double power;
    Integer segment;
    Double speed;
    String time;
    public Double getAscent() {
        return ascent;
    }

    public Double getDescent() {
        return descent;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getElevation() {
        return elevation;
    }

    public String getEndTime() {
        return endTime;
    }

    public Double getEnergy() {
        return energy;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Double getNormenergy() {
        return normenergy;
    }

    public Double getNormpower() {
        return normpower;
    }

    public Double getPower() {
        return power;
    }

    public Integer getSegment() {
        return segment;
    }

    public Double getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    /**
     * True only when both coordinates are set. For example, lat 45.0 with lng null reports no
     * location.
     */
    public boolean hasLocation() {
        return lat != null && lng != null;
    }

    /**
     * Each setter changes the single instance created with the builder, and build returns that
     * instance without copying. Two builds therefore give the same object, and a setter called
     * after build alters an object already handed out.
     */
    public static class Builder {
        private MoveSample toBuild = new MoveSample();

        public MoveSample build() {
            return toBuild;
        }

        public Builder setAscent(Double ascent) {
            toBuild.ascent = ascent;
            return this;
        }

        public Builder setDescent(Double descent) {
            toBuild.descent = descent;
            return this;
        }

        public Builder setDistance(Double distance) {
            toBuild.distance = distance;
            return this;
        }

        public Builder setElevation(Double elevation) {
            toBuild.elevation = elevation;
            return this;
        }

        public Builder setEndTime(String endTime) {
            toBuild.endTime = endTime;
            return this;
        }

        public Builder setEnergy(Double energy) {
            toBuild.energy = energy;
            return this;
        }

        public Builder setHeartRate(Integer heartRate) {
            toBuild.heartRate = heartRate;
            return this;
        }

        public Builder setLat(Double lat) {
            toBuild.lat = lat;
            return this;
        }

        /**
         * The value arrives as lon and is stored in lng, which getLng returns.
         */
        public Builder setLng(Double lon) {
            toBuild.lng = lon;
            return this;
        }

        public Builder setNormenergy(Double normenergy) {
            toBuild.normenergy = normenergy;
            return this;
        }

        public Builder setNormpower(Double normpower) {
            toBuild.normpower = normpower;
            return this;
        }

        public Builder setPower(Double power) {
            toBuild.power = power;
            return this;
        }

        public Builder setSegment(Integer segment) {
            toBuild.segment = segment;
            return this;
        }

        public Builder setSpeed(Double speed) {
            toBuild.speed = speed;
            return this;
        }

        public Builder setTime(String time) {
            toBuild.time = time;
            return this;
        }
    }
}
