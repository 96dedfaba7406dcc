/*
 * Describes the friends page event for ending friend requests under social overview. It carries a
 * constant pair of section parameters, with no referring section and no tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class EndFriendRequestsEvent extends AnalyticsParams {

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "social overview");
        params.put("pd.content.sectionL2", "friends");
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:social overview:friends:ending friend requests";
    }
}
