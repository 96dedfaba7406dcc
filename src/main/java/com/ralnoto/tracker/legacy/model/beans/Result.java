package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * The SerializedName names are the snake_case keys mapped to these camelCase fields. Renaming a key
     * breaks the mapping.
     */
    @SerializedName("address_components")
    private List<AddressComponent> addressComponents = null;
    @SerializedName("formatted_address")
    private String formattedAddress;
    /**
     * Has no SerializedName annotation, so it maps under its own field name. The same holds for types.
     */
    private Geometry geometry;
    @SerializedName("place_id")
    private String placeId;
    /**
     * Starts as null, not an empty list.
     */
    private List<String> types = null;

    /**
     * 
     * @return
     *     The addressComponents
     */
    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    /**
     * 
     * @return
     *     The formattedAddress
     */
    public String getFormattedAddress() {
        return formattedAddress;
    }

    /**
     * 
     * @return
     *     The geometry
     */
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * 
     * @return
     *     The placeId
     */
    public String getPlaceId() {
        return placeId;
    }

    /**
     * 
     * @return
     *     The types
     */
    public List<String> getTypes() {
        return types;
    }

    /**
     * The builder hands back its single instance, so later setter calls alter built results.
     */
    public static class Builder {
        private Result toBuild = new Result();

        public Builder addressComponents(List<AddressComponent> addressComponents) {
            this.toBuild.addressComponents = addressComponents;
            return this;
        }

        public Result build() {
            return toBuild;
        }

        public Builder formattedAddress(String formattedAddress) {
            this.toBuild.formattedAddress = formattedAddress;
            return this;
        }

        public Builder geometry(Geometry geometry) {
            this.toBuild.geometry = geometry;
            return this;
        }

        public Builder placeId(String placeId) {
            this.toBuild.placeId = placeId;
            return this;
        }

        public Builder types(List<String> types) {
            this.toBuild.types = types;
            return this;
        }
    }

}
