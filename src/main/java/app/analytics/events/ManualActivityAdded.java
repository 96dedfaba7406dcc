/*
 * Reports a manually entered activity. When a tracking state is present, it records the
 * add-activity page, the activity name, and a referring section picked from the entry fragment
 * that sent the event.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.WorkoutManualEntryFragment;
import com.ralnoto.tracker.legacy.fragments.WorkoutManualFragment;

import java.util.HashMap;
import java.util.Map;

public class ManualActivityAdded extends AnalyticsParams {

    private final TrackingState state;

    public ManualActivityAdded(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // With a null state the map is returned empty.
        if (state != null) {
            params.put("pd.content.pageName", "contoso:fitlane:track overview:add activity");
            String referringClassName = state.getRefer();
            // Stays null unless the referrer matches one of the two fragments. HashMap accepts
            // null values, so referringSection is then present with a null value.
            String referringFragment = null;
            if (WorkoutManualEntryFragment.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "add activity general tab";
            } else if (WorkoutManualFragment.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "add activity more details tab";
            }
            params.put("pd.content.referringSection", referringFragment);
            params.put("pd.content.activityName", state.getParams().getString("activityName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "manual entry:activity added";
    }
}
