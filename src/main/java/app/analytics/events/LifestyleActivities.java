/*
 * Describes the lifestyle activities page under me overview and lifestyle. The referring section
 * is chosen from the referrer recorded in the tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.HealthScoreFragment2;

import java.util.HashMap;
import java.util.Map;

public class LifestyleActivities extends AnalyticsParams {
    private final TrackingState state;

    public LifestyleActivities(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "me overview");
        params.put("pd.content.sectionL2", "lifestyle");
        // Both null checks keep the referring section out entirely. A referrer equal to the health
        // score fragment's canonical name gives lifestyle score components, and any other referrer
        // gives track recent.
        if (state != null && state.getRefer() != null) {
            params.put("pd.content.referringSection", state.getRefer().equals(HealthScoreFragment2.class.getCanonicalName()) ? "lifestyle score components" : "track recent");
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:me overview:lifestyle:activities";
    }
}
