package com.ralnoto.tracker;

/**
 * Resource ids read by the code in and around com.ralnoto.tracker, as aapt makes them.
 */
public final class DimenIds {

    private DimenIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int default_padding_4x = com.zaldatix.mobile.mywellbeing.R.dimen.default_padding_4x;
}
