/*
 * Reports a comment added to an activity. The view-activity page name and the activity name from
 * the tracking state are included only when a state was supplied.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ActivityCommentAdded extends AnalyticsParams {
    private final TrackingState state;

    public ActivityCommentAdded(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Without a state the map stays empty, so a null state yields no page name either.
        if (state != null) {
            // pageName
            params.put("pd.content.pageName", "contoso:fitlane:track overview:view activity");
            params.put("pd.content.activityName", state.getParams().getString("activityName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "comment added to activity";
    }
}
