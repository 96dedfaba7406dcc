/*
 * Reports modifying an activity. The view-activity page name is always set, and the activity name
 * from the tracking state under activityName is added when a state is given.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ModifyActivity extends AnalyticsParams {
    private final TrackingState state;

    public ModifyActivity(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:track overview:view activity");
        // A null state leaves only the page name in the map.
        if (state != null) {
            params.put("pd.content.activityName", state.getParams().getString("activityName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "modify activity";
    }
}
