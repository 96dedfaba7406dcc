/*
 * Holds one split entry: an index, time and speed as strings, and an optional coordinate. It is a
 * Parcelable, so it can be passed between Android components. A missing coordinate is marked by
 * Double.MAX_VALUE in lat and lng. The no-argument constructor and the Builder start from that
 * marker, and hasLocation tests for it. writeToParcel and the Parcel constructor must keep the
 * same field order: index, time, speed, lat, lng.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Split implements Parcelable {

    public int index;
    public String time;
    public String speed;
    private double lat;
    private double lng;
    public Split(int index, String time, String speed, double lat, double lng) {
        this.index = index;
        this.time = time;
        this.speed = speed;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Both coordinates start at Double.MAX_VALUE, so a split built without lat and lng reports
     * hasLocation as false.
     */
    public Split() {
        lat = Double.MAX_VALUE;
        lng = Double.MAX_VALUE;
    }

    public int getIndex() {
        return index;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    /**
     * True only when neither coordinate still holds the Double.MAX_VALUE marker. A real value of
     * 0.0 counts as a location.
     */
    public boolean hasLocation() {
        return lat != Double.MAX_VALUE && lng != Double.MAX_VALUE;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads in the exact order writeToParcel wrote. Swapping two reads would shift every later
     * value, for example reading the time string into speed.
     */
    protected Split(Parcel in) {
        lat = Double.MAX_VALUE;
        lng = Double.MAX_VALUE;
        index = in.readInt();
        time = in.readString();
        speed = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(time);
        dest.writeString(speed);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Creator<Split> CREATOR = new Creator<Split>() {
        @Override
        public Split createFromParcel(Parcel in) {
            return new Split(in);
        }

        @Override
        public Split[] newArray(int size) {
            return new Split[size];
        }
    };

    public static class Builder {

        /**
         * build returns this same instance, so calling a setter after build still changes the
         * Split that was returned.
         */
        public Split toBuild = new Split();

        public Split build() {
            return toBuild;
        }

        public Builder index(int index) {
            toBuild.index = index;
            return this;
        }

        /**
         * The Double is unboxed into a primitive field, so passing null throws
         * NullPointerException. The same holds for lng.
         */
        public Builder lat(@NonNull Double lat) {
            toBuild.lat = lat;
            return this;
        }

        public Builder lng(@NonNull Double lng) {
            toBuild.lng = lng;
            return this;
        }

        public Builder speed(String speed) {
            toBuild.speed = speed;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }
    }

}
