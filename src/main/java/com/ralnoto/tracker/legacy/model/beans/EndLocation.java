/*
 * Value holder for an end location with nullable latitude and longitude and string city, postal,
 * country and continent codes. Fields are package-private so EndLocation$$Parcelable can read and
 * set them directly, and renaming one means changing that wrapper too. Instances are built through
 * EndLocationBuilder, as the class has no setters.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class EndLocation {
    /**
     * Boxed so an unknown coordinate stays null, which the parcel wrapper keeps with a -1 marker.
     */
    Double lng;
    String city;
    String countryCode;
    String postalCode;
    Double lat;
    String continentCode;

    /**
     * EndLocation$$Parcelable.read needs this constructor to create an empty instance before
     * filling its fields.
     */
    public EndLocation() {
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

    /**
     * Each builder fills one instance and build returns that same object, so a setter called after
     * build still changes it.
     */
    public static class EndLocationBuilder {

        private EndLocation toBuild = new EndLocation();

        public EndLocation build() {
            return toBuild;
        }

        public EndLocationBuilder city(String city) {
            toBuild.city = city;
            return this;
        }

        public EndLocationBuilder continentCode(String continentCode) {
            toBuild.continentCode = continentCode;
            return this;
        }

        public EndLocationBuilder countryCode(String countryCode) {
            toBuild.countryCode = countryCode;
            return this;
        }

        public EndLocationBuilder lat(Double lat) {
            toBuild.lat = lat;
            return this;
        }

        public EndLocationBuilder lng(Double lng) {
            toBuild.lng = lng;
            return this;
        }

        public EndLocationBuilder postalCode(String postalCode) {
            toBuild.postalCode = postalCode;
            return this;
        }
    }
}
