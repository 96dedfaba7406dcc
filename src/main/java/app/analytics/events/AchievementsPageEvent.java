/*
 * Builds the analytics page event for the coach overview achievements screen. getParams always
 * sets both section levels and adds a referring section only when the tracking state names
 * UpcomingAchievementsActivity as the referrer, compared by canonical class name. getName returns
 * a fixed event name.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.achievements.UpcomingAchievementsActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class AchievementsPageEvent extends AnalyticsParams {
    private final TrackingState trackingState;

    public AchievementsPageEvent (TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "coach overview");
        params.put("pd.content.sectionL2", "achievements");
        if (trackingState != null) {
            String refer = trackingState.getRefer();
            // equals is called on the canonical name, not on refer, so a null refer does not
            // throw; it just leaves out the referring section.
            if (UpcomingAchievementsActivity.class.getCanonicalName().equals(refer)) {
                params.put("pd.content.referringSection", "upcoming achievements");
            }
        }
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:coach overview:achievements:activities";
    }
}
