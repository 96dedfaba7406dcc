/*
 * Holds one track point: optional lat, lng and dst as boxed Doubles, a primitive ele, a seg number
 * and a time string. Builder fills these package-visible fields directly, and
 * Trackpoints$$Parcelable reads and writes them by name.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;


import org.parceler.Parcel;

@Parcel
public class Trackpoints {
    /**
     * getDst passes this through SafeValues.doubleOrDefault with 0d as the default, whereas getLat
     * and getLng return the stored value unchanged, null included.
     */
    Double dst;
    /**
     * Primitive, so it reads 0.0 when never set.
     */
    double ele;
    Double lat;
    Double lng;
    int seg;
    String time;

    public Double getDst() {
        return SafeValues.doubleOrDefault(dst, 0d);
    }

    public double getEle() {
        return ele;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public int getSeg() {
        return seg;
    }

    public String getTime() {
        return time;
    }

    /**
     * build returns the instance the setters changed, so further calls on the same Builder after
     * build keep mutating that returned object.
     */
    public static class Builder {
        private Trackpoints toBuild;

        public Builder() {
            toBuild = new Trackpoints();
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

        public Builder seg(int seg) {
            toBuild.seg = seg;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }
    }
}
