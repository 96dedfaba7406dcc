package analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTrackerFactory;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.AppLog;

import app.analytics.events.AnalyticsEvent;
import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;

/**
 * The analytics tracker the app is bound to (AppModule.provideAnalytics): screen views are mapped
 * to their events by AnalyticsTrackerFactory and written to the app log together with user
 * actions and the user id; there is no analytics service behind it. Written from its binding and
 * the AnalyticsTracker interface.
 */
public class DefaultAnalyticsTracker implements AnalyticsTracker {

    private final AnalyticsTrackerFactory screenEvents = new AnalyticsTrackerFactory();
    private boolean enabled;
    @Nullable
    private String userId;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void initialize(@NonNull Context context) {
        enabled = true;
    }

    @Override
    public void trackScreen(@NonNull String screenName) {
        AppLog.logDebug("analytics screen " + screenName);
    }

    @Override
    public void trackView(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        AnalyticsEvent event = screenEvents.createEvent(eventType, trackingState);
        if (event != null) {
            AppLog.logDebug("analytics view " + event.getName() + " " + event.getParams() + " user " + userId);
        }
    }

    @Override
    public void trackEvent(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        AppLog.logDebug("analytics action " + eventType + " " + trackingState + " user " + userId);
    }

    @Override
    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
