/*
 * Turns screen and user-action events into Adobe Mobile analytics calls. An event is first mapped
 * by one of two factories; its params are copied and lowercased, then wrapped in a task for the
 * shared AnalyticsQueue. When the queue runs the task, default params are merged in and
 * Analytics.trackState or trackAction is sent. initialize must run first: it gives Config the
 * application context, caches the visitor id that isEnabled depends on, and starts the queue. The
 * visitor id is a static field shared by every instance.
 */
package adobe.tracker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.events.AnalyticsEvent;
import app.analytics.events.EventFactory;
import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;

import app.auth.token.TokenManager;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Visitor;
import com.adobe.mobile.Config;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsQueue;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTask;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTrackerFactory;
import com.ralnoto.tracker.legacy.features.analytics.TrackingActionFactory;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdobeAnalyticsTracker implements AnalyticsTracker {

    /**
     * Shared across instances and written once by initVisitorId; the synchronized accessors guard
     * it, and null or empty means tracking is disabled.
     */
    @Nullable
    private static String visitorId;

    private final EventFactory<ScreenEventType> eventMapper = new AnalyticsTrackerFactory();
    private final EventFactory<UserActionType> actionMapper = new TrackingActionFactory();

    /**
     * Every non-null value must be a String, or the cast throws ClassCastException; null values
     * are left as they are.
     */
    private void lowercaseParams(@NonNull Map<String, Object> params) {
        for (Map.Entry<String, Object> parameter : params.entrySet()) {
            if (parameter.getValue() != null) {
                // Replacing the value of a key that already exists is not a structural change, so
                // writing to the map while iterating its entry set is allowed here.
                params.put(parameter.getKey(), ((String) parameter.getValue()).toLowerCase());
            }
        }
    }

    private static String getLanguage() {
        return LanguageUtils.getApiSupportedLanguage();
    }

    /**
     * Reads the visitor id from Visitor once; it is never refreshed afterwards, so isEnabled stays
     * false if this first read returns null or an empty string.
     */
    public static void initVisitorId() {
        setVisitorId(Visitor.getMarketingCloudId());
    }

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(TokenManager.INSTANCE.getAccessToken());
    }

    public static synchronized boolean hasVisitorId() {
        return !TextUtils.isEmpty(visitorId);
    }

    private void sendActionEvent(Map<String, Object> params,
                                 String uuid,
                                 String action,
                                 Context context) {
        // Defaults are added when the queued task runs, not when the event is created, so login
        // status reflects that moment; on a key clash the default overwrites the event's value.
        params.putAll(getDefaultParams());

        // The uuid exists only for this debug line, to match a sent event with its enqueue.
        AnalyticsQueue.logDebug(
                "Execute analytics trackScreenView event:" +
                        "\nuuid: " + uuid +
                        "\naction: " + action +
                        "\nParams: " + "\n" + OwnershipUtils.mapToString(params));

        Analytics.trackAction(action, params);
    }

    private void sendStateEvent(Map<String, Object> params,
                                 String uuid,
                                 String action,
                                 Context context) {
        // Same merge as in sendActionEvent, but the name is sent as a state (screen view) rather
        // than an action.
        params.putAll(getDefaultParams());

        AnalyticsQueue.logDebug(
                "Execute analytics trackScreenView event:" +
                        "\nuuid: " + uuid +
                        "\nstate: " + action +
                        "\nParams: " + "\n" + OwnershipUtils.mapToString(params));

        Analytics.trackState(action, params);
    }

    private static synchronized void setVisitorId(@Nullable String visitorId) {
        AnalyticsQueue.logDebug("AdobeAnalytics:visitorId " + visitorId);

        AdobeAnalyticsTracker.visitorId = visitorId;
    }

    @Override
    public boolean isEnabled() {
        return hasVisitorId();
    }

    @Override
    public void trackScreen(@NonNull String screenName) {
    }

    @Override
    public void trackView(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {
        AnalyticsEvent event = eventMapper.createEvent(eventType, trackingState);

        if (event == null) {
            return;
        }

        String uuid = UUID.randomUUID().toString();
        // Screen names are lowercased here, while action names in trackEvent keep their case.
        String screenName = event.getName().toLowerCase();
        Map<String, Object> params = event.getParams();
        // A missing param map is treated as empty, so a screen event with no params still gets the
        // defaults.
        if (params == null) {
            params = Collections.emptyMap();
        }
        // Copying gives a mutable map: Collections.emptyMap or the event's own map may not accept
        // the puts made by lowercaseParams and putAll.
        Map<String, Object> eventParams = new HashMap<>(params);
        lowercaseParams(eventParams);
        // The task captures this copy, so later changes to the event cannot affect what is sent.
        AnalyticsTask task = context -> sendStateEvent(eventParams, uuid, screenName, context);
        AnalyticsQueue.getInstance().enqueue(task);
    }

    @Override
    public void initialize(@NonNull Context context) {
        AnalyticsQueue.logDebug("AdobeAnalytics:init");
        // The application context is passed so that the SDK does not keep a caller's shorter-lived
        // context; this has to happen before the visitor id is read and before the queue starts
        // running tasks.
        Config.setContext(context.getApplicationContext());
        initVisitorId();
        AnalyticsQueue.getInstance().start(context);
    }

    @Override
    public void trackEvent(@NonNull UserActionType eventType, @Nullable TrackingState trackingState) {
        AnalyticsEvent event = actionMapper.createEvent(eventType, trackingState);

        // A null event means the factory has no mapping for this type and state, so nothing is
        // queued.
        if (event == null) {
            return;
        }

        String uuid = UUID.randomUUID().toString();
        String actionName = event.getName();
        Map<String, Object> params = event.getParams();
        if (params == null) {
            params = Collections.emptyMap();
        }
        Map<String, Object> eventParams = new HashMap<>(params);
        lowercaseParams(eventParams);
        AnalyticsTask task = context -> sendActionEvent(eventParams, uuid, actionName, context);
        AnalyticsQueue.getInstance().enqueue(task);
    }

    @NonNull
    public Map<String, Object> getDefaultParams() {
        Map<String, Object> params = new HashMap<>();

        String businessUnitTag = "northwind";
        String applicationTag = "sampleapp";
        String userTypeTag = "consumer";
        // For example, with no access token the value is "not loggedin"; any non-empty token gives
        // "loggedin".
        String loginStatus = isLoggedIn() ? "loggedin" : "not loggedin";

        params.put("pd.content.businessUnit", businessUnitTag);
        params.put("pd.content.appName", applicationTag);
        params.put("pd.user.userType", userTypeTag);
        params.put("pd.user.loginStatus", loginStatus);
        params.put("pd.content.language", getLanguage());
        params.put("pd.content.appType", "android");
        // May be null if the visitor id was never read or came back null; the entry is still added
        // with that value.
        params.put("pd.content.user.visitorId", visitorId);

        return params;
    }
}
