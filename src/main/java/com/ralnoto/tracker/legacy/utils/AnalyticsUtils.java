package com.ralnoto.tracker.legacy.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.resources.MainApplication;

/**
 * Analytics shortcuts for screens that report themselves by their activity (LiveMapFragment).
 * Written from its caller: the screen name is the activity's class name, reported through the
 * application's analytics tracker.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void trackScreen(@NonNull Activity activity) {
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(activity.getClass().getSimpleName());
    }
}
