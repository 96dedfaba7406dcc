/*
 * Describes viewing an activity in track overview. The referring section is derived from the
 * screen recorded as referrer, and the activity name is copied from the tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.activities.SocialActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ViewActivity extends AnalyticsParams {
    private final TrackingState state;

    public ViewActivity(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "track overview");
        if (state != null) {
            String referringClassName = state.getRefer();
            // This default label covers any referrer other than the lifestyle activities or social
            // screens, including a null referrer, because equals is called on the class name.
            String referringFragment = "recent activties";
            if (LifestyleActivitiesActivity.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "activities";
            } else if (SocialActivity.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "social overview";
            }
            params.put("pd.content.referringSection", referringFragment);
            // The activity name is read under the full pd.content.activityName key.
            params.put("pd.content.activityName", state.getParams().getString("pd.content.activityName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:track overview:view activity";
    }
}
