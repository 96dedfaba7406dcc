package com.ralnoto.tracker.legacy.features.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;

/**
 * Analytics: screen views (ScreenEventType) and user actions (UserActionType), each with where it
 * happened (TrackingState). The abstract members are those its implementation
 * (AdobeAnalyticsTracker) overrides; the screens call the same two operations under several
 * other names, which the default methods forward. Written from its implementation and callers.
 */
public interface AnalyticsTracker {

    boolean isEnabled();

    void initialize(@NonNull Context context);

    void trackScreen(@NonNull String screenName);

    void trackView(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState);

    void trackEvent(@NonNull UserActionType eventType, @Nullable TrackingState trackingState);

    /** The signed-in user the following events belong to. */
    default void setUserId(@Nullable String userId) {
    }

    default void track(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void track(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        trackEvent(eventType, trackingState);
    }

    default void trackScreen(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void trackScreenEvent(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void trackEvent(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void logEvent(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void logEvent(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        trackEvent(eventType, trackingState);
    }

    default void logScreen(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        trackView(eventType, trackingState);
    }

    default void trackAction(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        trackEvent(eventType, trackingState);
    }

    default void trackUserAction(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        trackEvent(eventType, trackingState);
    }
}
