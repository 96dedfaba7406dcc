/*
 * Creates an analytics event from a non-null source value and an optional tracking state.
 * Implementations may return null.
 */
package app.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

public interface EventFactory <T> {
    @Nullable
    AnalyticsEvent createEvent (@NonNull T t, @Nullable TrackingState trackingState);
}
