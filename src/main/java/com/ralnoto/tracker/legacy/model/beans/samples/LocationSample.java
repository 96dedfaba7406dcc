/*
 * Holds one position reading as a Sample with required latitude and longitude and optional speed,
 * elevation and accuracy values. The constructor fills the Sample fields plus lat and lng.
 * LocationSampleBuilder creates that object up front, and its chained setters fill the optional
 * fields, which stay null when not set.
 */
package com.ralnoto.tracker.legacy.model.beans.samples;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocationSample extends Sample {

    private Double lat;
    private Double lng;
    private Double speed;
    private Double elevation;
    private Double horizontalAccuracy;
    private Double verticalAccuracy;

    public LocationSample(
            @NonNull Operation operation,
            @NonNull Type type,
            @NonNull String originId,
            @NonNull String time,
            @Nullable String endTime,
            @NonNull Double lat,
            @NonNull Double lng
    ) {
        super(operation, type, originId, time, endTime);
        this.lat = lat;
        this.lng = lng;
    }

    public static class LocationSampleBuilder {
        /**
         * Single instance shared by every call on this builder; build returns it without copying,
         * so setter calls made after build still change the returned sample.
         */
        private LocationSample toBuild;

        public LocationSampleBuilder(
                @NonNull Operation operation,
                @NonNull Type type,
                @NonNull String originId,
                @NonNull String time,
                @Nullable String endTime,
                @NonNull Double lat,
                @NonNull Double lng) {
            toBuild = new LocationSample(operation, type, originId, time, endTime, lat, lng);
        }

        public LocationSample build() {
            return toBuild;
        }

        /**
         * Accepts null, which clears an elevation set by an earlier call.
         */
        public LocationSampleBuilder elevation(Double elevation) {
            toBuild.elevation = elevation;
            return this;
        }

        public LocationSampleBuilder horizontalAccuracy(Double horizontalAccuracy) {
            toBuild.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        public LocationSampleBuilder speed(Double speed) {
            toBuild.speed = speed;
            return this;
        }

        public LocationSampleBuilder verticalAccuracy(Double verticalAccuracy) {
            toBuild.verticalAccuracy = verticalAccuracy;
            return this;
        }
    }
}
