package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Written from its caller (LiveMapFragment's marker info window, which shows a move's duration
 * followed by the hours label).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** A duration in seconds as hours and minutes ("1:05"), followed by suffix when one is given. */
    @NonNull
    public static String formatDuration(long seconds, @Nullable String suffix) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        String text = String.format(Locale.getDefault(), "%d:%02d", hours, minutes);
        return suffix == null ? text : text + suffix;
    }
}
