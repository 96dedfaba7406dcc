/*
 * Reports the removal of a like from an activity. A page name is added only when the tracking
 * state shows that the event came from the workout details screen.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ActivityLikeRemoved extends AnalyticsParams {
    private final TrackingState state;

    public ActivityLikeRemoved(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if (state != null) {
            // pageName
            String referringClassName = state.getRefer();
            // Compares the canonical class name of that activity with the recorded referrer.
            // Because equals is called on the constant side, a null referrer just fails the test
            // and leaves the map empty.
            if (WorkoutDetailsActivity.class.getCanonicalName().equals(referringClassName)) {
                params.put("pd.content.pageName", "contoso:fitlane:track overview:view activity");
            }
        }
        return params;
    }

    @Override
    public String getName() {
        return "like removed from activity ";
    }
}
