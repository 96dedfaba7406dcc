/*
 * Builds the analytics parameters for the add-goals event in the coach overview. The three section
 * values are fixed; when no tracking state is given, getParams returns an empty map.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class AddGoalsTracking extends AnalyticsParams {

    private final TrackingState trackingState;

    public AddGoalsTracking(TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> parameters = new HashMap<>();
        // The state's contents are never read here; it only decides whether the section keys are
        // filled.
        if (trackingState != null) {
            parameters.put("pd.content.sectionL1", "coach overview");
            parameters.put("pd.content.sectionL2", "goals"); //Goals
            parameters.put("pd.content.referringSection", "add goals");
        }
        return parameters;
    }

    @Override
    public String getName() {
        // The fixed event name, a colon-separated path that ends in the activities coach screen.
        return "acmehealth:trackco:coach overview:goals:activities coach";
    }
}
