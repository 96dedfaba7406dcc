package com.ralnoto.tracker.legacy.common;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Keeps the application's state as the foreground listener last saw it (in the foreground or
 * not, and since when). Written from its caller (MainApplication's foreground listener, on each
 * change).
 */
public final class AppStateHelper {

    private static volatile boolean inForeground;
    private static volatile long changedAt;

    private AppStateHelper() {
    }

    public static void update(@NonNull Context context) {
        inForeground = Foreground.isForeground();
        changedAt = System.currentTimeMillis();
    }
}
