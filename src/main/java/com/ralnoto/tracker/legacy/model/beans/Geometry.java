/*
 * Holds the geometry of a geocoding result (bounds, location, location type and viewport), read
 * through getters and assembled with Builder. Gson maps the JSON key "location_type" onto
 * locationType, while the other fields use their Java names as keys.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class Geometry {

    private GeoCodeBounds geoCodeBounds;

    private GeoCodeLocation geoCodeLocation;

    @SerializedName("location_type")
    private String locationType;

    private Viewport viewport;

    public GeoCodeBounds getGeoCodeBounds() {
        return geoCodeBounds;
    }

    public GeoCodeLocation getGeoCodeLocation() {
        return geoCodeLocation;
    }

    public String getLocationType() {
        return locationType;
    }

    public Viewport getViewport() {
        return viewport;
    }

    /**
     * Setters write straight into the one Geometry made in the constructor. build returns that
     * instance, so later setter calls also change objects already returned.
     */
    public static class Builder {
        private Geometry toBuild;

        public Builder() {
            toBuild = new Geometry();
        }

        public Geometry build() {
            return toBuild;
        }

        public Builder bounds(GeoCodeBounds geoCodeBounds) {
            toBuild.geoCodeBounds = geoCodeBounds;
            return this;
        }

        public Builder location(GeoCodeLocation geoCodeLocation) {
            toBuild.geoCodeLocation = geoCodeLocation;
            return this;
        }

        public Builder locationType(String locationType) {
            toBuild.locationType = locationType;
            return this;
        }

        public Builder viewport(Viewport viewport) {
            toBuild.viewport = viewport;
            return this;
        }
    }
}
