/*
 * Reports joining a challenge. The page name and referring section are always set, and the
 * challenge name is copied from the tracking state when one is present.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ChallengeJoined extends AnalyticsParams {

    private final TrackingState state;

    public ChallengeJoined(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:social overview:challenges:view challenge");
        params.put("pd.content.referringSection", "challenge details");
        if (state != null) {
            // Reads the value under the challengeName key. With a null state the map holds just
            // the two fixed entries.
            params.put("pd.content.challengeName", state.getParams().getString("challengeName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "challenge joined";
    }
}
