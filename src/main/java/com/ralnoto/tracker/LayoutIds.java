package com.ralnoto.tracker;

/**
 * Resource ids read by the code in and around com.ralnoto.tracker, as aapt makes them.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activity_youtube = com.zaldatix.mobile.mywellbeing.R.layout.activity_youtube;
    public static final int marker_live_map = com.zaldatix.mobile.mywellbeing.R.layout.marker_live_map;
    public static final int screen_live_map = com.zaldatix.mobile.mywellbeing.R.layout.screen_live_map;
}
