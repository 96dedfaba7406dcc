/*
 * Holds a location (city, continent and country codes, postal code and nullable coordinates) as a
 * bean that can travel in an Android Parcel and be converted to and from the database Location
 * model. fromDbLocation and toDbLocation copy the same six fields through the builders of each
 * side. writeToParcel and the private Parcel constructor must handle the fields in the same order,
 * and CREATOR connects the constructor to the framework. After construction, only lat and lng can
 * be changed from outside, through their setters.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Location implements Parcelable {

    /**
     * City of the user's location.
     */
    private String  city;
    /**
     * Continent Code of the user's location.
     */
    private String  continentCode;
    /**
     * Country Code of the user's location.
     */
    private String  countryCode;
    /**
     * Latitude of the user's location.
     */
    private Double  lat;
    /**
     * Longitude of the user's location.
     */
    private Double  lng;
    /**
     * Postal Code of the user's location.
     */
    private String  postalCode;


    /**
     * Copies each of the six fields from the database model through Builder; values are passed
     * through unchanged, so a null in the source stays null here.
     */
    public static Location fromDbLocation(@NonNull com.ralnoto.tracker.legacy.model.db.Location dbLocation) {
        return new Builder().city(dbLocation.getCity())
                .continentCode(dbLocation.getContinentCode())
                .countryCode(dbLocation.getCountryCode())
                .lat(dbLocation.getLat())
                .lng(dbLocation.getLng())
                .postalCode(dbLocation.getPostalCode())
                .build();
    }

    public static com.ralnoto.tracker.legacy.model.db.Location toDbLocation(
            @NonNull Location location) {
        // Same six fields mapped the other way, into the database model's own LocationBuilder.
        return new com.ralnoto.tracker.legacy.model.db.Location.LocationBuilder()
                .city(location.getCity())
                .continentCode(location.getContinentCode())
                .countryCode(location.getCountryCode())
                .lat(location.getLat())
                .lng(location.getLng())
                .postalCode(location.getPostalCode())
                .build();
    }

    public String getCity() {
        return city;
    }

    public String getContinentCode() {
        return continentCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "Location{" +
                "city='" + city + '\'' +
                ", continentCode='" + continentCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", postalCode='" + postalCode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (city, continentCode, countryCode, lat, lng, postalCode) must match the
        // read order in Location(Parcel); swapping two writes would load values into the wrong
        // fields.
        dest.writeString(this.city);
        dest.writeString(this.continentCode);
        dest.writeString(this.countryCode);
        // writeValue is used for the Double coordinates instead of writeDouble because it writes a
        // type tag first and can therefore carry null, which a primitive double cannot.
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
        dest.writeString(this.postalCode);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public Location() {
    }

    /**
     * Used only by CREATOR, and reads the fields in exactly the order writeToParcel wrote them.
     */
    private Location(Parcel in) {
        this.city = in.readString();
        this.continentCode = in.readString();
        this.countryCode = in.readString();
        // readValue returns an Object, so the result is cast back to Double; a null written by
        // writeValue comes back as null.
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
        this.postalCode = in.readString();
    }

    /**
     * The Android framework looks up this static field to rebuild a Location from a Parcel;
     * newArray lets it allocate typed arrays.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };


    /**
     * Fills a single Location in place. build returns that same instance, not a copy, so calling
     * builder methods after build changes the object that build already returned.
     */
    public static class Builder {
        private Location toBuild;

        public Builder() {
            toBuild = new Location();
        }

        public Location build() {
            return toBuild;
        }

        public Builder city(String city) {
            toBuild.city = city;
            return Builder.this;
        }

        public Builder continentCode(String continentCode) {
            toBuild.continentCode = continentCode;
            return Builder.this;
        }

        public Builder countryCode(String countryCode) {
            toBuild.countryCode = countryCode;
            return Builder.this;
        }

        public Builder lat(Double lat) {
            toBuild.lat = lat;
            return Builder.this;
        }

        public Builder lng(Double lng) {
            toBuild.lng = lng;
            return Builder.this;
        }

        public Builder postalCode(String postalCode) {
            toBuild.postalCode = postalCode;
            return Builder.this;
        }
    }
}
