/*
 * Describes the user directory page event under social overview friends. It uses the same constant
 * section pair as the ending friend requests event and has no referring section.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class UserDirectoryEvent extends AnalyticsParams {

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "social overview");
        params.put("pd.content.sectionL2", "friends");
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:social overview:friends:user directory";
    }
}
