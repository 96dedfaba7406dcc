package com.ralnoto.tracker.legacy.features.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * One deferred analytics send, run by AnalyticsQueue with the application context.
 */
public interface AnalyticsTask {

    void execute(@NonNull Context context) throws Exception;
}
