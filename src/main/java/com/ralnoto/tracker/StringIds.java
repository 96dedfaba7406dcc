package com.ralnoto.tracker;

/**
 * Resource ids read by the code in and around com.ralnoto.tracker, as aapt makes them.
 */
public final class StringIds {

    private StringIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int distance_value_label = com.zaldatix.mobile.mywellbeing.R.string.distance_value_label;
    public static final int general_message_default_error = com.zaldatix.mobile.mywellbeing.R.string.general_message_default_error;
    public static final int google_api_key = com.zaldatix.mobile.mywellbeing.R.string.google_api_key;
    public static final int hours_label = com.zaldatix.mobile.mywellbeing.R.string.hours_label;
    public static final int in_label = com.zaldatix.mobile.mywellbeing.R.string.in_label;
}
