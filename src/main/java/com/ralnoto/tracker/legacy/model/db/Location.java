/*
 * Keeps a location of a workout (city, continent and country codes, postal code, latitude and
 * longitude) in the WorkoutLocation table linked to a Workout. It can also be passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must write
 * and read the same fields in the same order, and CREATOR is how Android rebuilds instances.
 * Instances meant for storage come from LocationBuilder or from the no-argument constructor plus
 * setters.
 */
package com.ralnoto.tracker.legacy.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WorkoutLocation", id = "_id")
@SuppressWarnings("WeakerAccess")
public class Location extends Model implements Parcelable {
    /**
     * Lets queries refer to the foreign-key column by constant. The annotation below uses the same
     * constant.
     */
    public static final String WORKOUT_COLUMN_NAME = "Workout";

    @Column(name = "City")
    private String city;
    @Column(name = "ContinentCode")
    private String continentCode;
    @Column(name = "CountryCode")
    private String countryCode;
    @Column(name = "Lat")
    private Double lat;
    @Column(name = "Lng")
    private Double lng;
    @Column(name = "PostalCode")
    private String postalCode;
    @Column(name = WORKOUT_COLUMN_NAME, onDelete = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

    public Location() {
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
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields in a fixed order. lat and lng go through writeValue so a null survives the
     * round trip, which writeDouble could not carry. The workout link is not written, so a rebuilt
     * Location has workout null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city);
        dest.writeString(this.continentCode);
        dest.writeString(this.countryCode);
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
        dest.writeString(this.postalCode);
    }

    /**
     * Reads must follow the write order exactly: city, continent, country, lat, lng, postal code.
     * Swapping two reads would misassign strings or make the Double cast fail.
     */
    private Location(Parcel in) {
        this.city = in.readString();
        this.continentCode = in.readString();
        this.countryCode = in.readString();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
        this.postalCode = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unmarshalling. newArray allocates
     * an array of the requested size filled with null.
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
     * build() returns the same instance each time and sets no workout, so assign that field before
     * saving.
     */
    public static class LocationBuilder {
        private Location toBuild;

        public LocationBuilder() {
            this.toBuild = new Location();
        }

        public Location build() {
            return toBuild;
        }

        public LocationBuilder city(String city) {
            toBuild.city = city;
            return this;
        }

        public LocationBuilder continentCode(String continentCode) {
            toBuild.continentCode = continentCode;
            return this;
        }

        public LocationBuilder countryCode(String countryCode) {
            toBuild.countryCode = countryCode;
            return this;
        }

        public LocationBuilder lat(Double lat) {
            toBuild.lat = lat;
            return this;
        }

        public LocationBuilder lng(Double lng) {
            toBuild.lng = lng;
            return this;
        }

        public LocationBuilder postalCode(String postalCode) {
            toBuild.postalCode = postalCode;
            return this;
        }
    }
}
