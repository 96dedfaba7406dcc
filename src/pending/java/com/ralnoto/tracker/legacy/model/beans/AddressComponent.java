package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One part of a geocoded address (Result.getAddressComponents): its long and short names and its
 * types, such as "country" or "locality".
 */
public class AddressComponent {

    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    private List<String> types = null;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
