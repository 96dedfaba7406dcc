package com.ralnoto.tracker.legacy.features.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;

/**
 * Reports screen views and user actions. Screen and action types are turned into events by the
 * implementation; a null tracking state is allowed everywhere.
 */
public interface AnalyticsTracker {

    boolean isEnabled();

    void trackScreen(@NonNull String screenName);

    void trackView(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState);

    void initialize(@NonNull Context context);

    void trackEvent(@NonNull UserActionType eventType, @Nullable TrackingState trackingState);

    /**
     * Callers also report a screen as trackScreen or track with a screen type; both are a view.
     */
    default void trackScreen(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void track(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    /**
     * Callers also report a user action as trackAction; it is an event.
     */
    default void trackAction(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        trackEvent(eventType, trackingState);
    }
}
