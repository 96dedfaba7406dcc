package com.ralnoto.tracker.legacy.model.beans;

/**
 * One choice of a SELECT {@link Parameter}: the name shown in the picker and the value stored as
 * the parameter's default. Written from its users (Parameter, SelectSettingViewModel,
 * ServiceConnectionFragment).
 */
public class Option {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
