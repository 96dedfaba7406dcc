/*
 * Holds a location record (city, continent and country codes, postal code, latitude and longitude)
 * as a row of the WorkoutEndLocation table tied to one Workout. It extends ActiveAndroid's Model
 * directly. Values are filled through the plain setters or the nested EndLocationBuilder, and the
 * workout link is set by assigning the public field.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WorkoutEndLocation", id = "_id")
public class EndLocation extends Model {

    @Column(name = "City")
    private String city;
    @Column(name = "ContinentCode")
    private String continentCode;
    @Column(name = "CountryCode")
    private String countryCode;
    /**
     * Coordinates are boxed Double, so null means a value never set. No range check is made on
     * either one.
     */
    @Column(name = "Lat")
    private Double lat;
    @Column(name = "Lng")
    private Double lng;
    @Column(name = "PostalCode")
    private String postalCode;
    /**
     * Only ON DELETE CASCADE is declared here, while the comment, heart-rate and trackpoint links
     * also cascade updates. Deleting the Workout row removes this row.
     */
    @Column(name = "Workout", onDelete = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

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

    public void setCity(String city) {
        this.city = city;
    }

    public void setContinentCode(String continentCode) {
        this.continentCode = continentCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * The builder has no workout setter. Assign the workout field on the built object before
     * saving, or the Workout column stays null. build() returns the same instance on every call.
     */
    public static class EndLocationBuilder {
        private EndLocation toBuild;

        public EndLocationBuilder() {
            this.toBuild = new EndLocation();
        }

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
