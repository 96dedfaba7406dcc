package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One component of a geocoding result's address: its long and short names and the types it has
 * (country, locality, ...).
 */
public class AddressComponent {

    @SerializedName("long_name")
    private String longName;

    @SerializedName("short_name")
    private String shortName;

    private List<String> types;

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
