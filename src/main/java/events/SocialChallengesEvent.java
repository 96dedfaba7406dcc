/*
 * Describes one analytics page with fixed values: getParams gives its two section levels, and
 * getName ends with those same two labels.
 */
package events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen event of the social overview:challenges page (AnalyticsTrackerFactory).
 */
public class SocialChallengesEvent extends AnalyticsParams {

    @Override
    public Map<String, Object> getParams () {
        // A new map is built on each call, so a caller that adds to it changes no later result.
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "social overview");
        params.put("pd.content.sectionL2", "challenges");
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:social overview:challenges";
    }
}
