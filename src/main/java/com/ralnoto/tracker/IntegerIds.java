package com.ralnoto.tracker;

/**
 * Resource ids read by the code in and around com.ralnoto.tracker, as aapt makes them.
 */
public final class IntegerIds {

    private IntegerIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activities_loader_id = com.zaldatix.mobile.mywellbeing.R.integer.activities_loader_id;
}
