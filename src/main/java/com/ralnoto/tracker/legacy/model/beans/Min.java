/*
 * Holds a nullable latitude and longitude. Its builder sets fields on one instance and returns
 * that same instance from every build call, without copying.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class Min {
    Double lat;
    Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public static class MinBuilder {
        private Min toBuild = new Min();

        public Min build() {
            return toBuild;
        }

        public MinBuilder lat(Double lat) {
            toBuild.lat = lat;
            return this;
        }

        public MinBuilder lng(Double lng) {
            toBuild.lng = lng;
            return this;
        }
    }
}
