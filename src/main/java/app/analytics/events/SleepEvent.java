/*
 * Describes the sleep page event under me overview lifestyle. All three parameters are constant,
 * with "lifestyle score components" as the referring section, so no tracking state is needed.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class SleepEvent extends AnalyticsParams{

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "me overview");
        params.put("pd.content.sectionL2", "lifestyle");
        params.put("pd.content.referringSection", "lifestyle score components");
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:me overview:lifestyle:sleep";
    }
}
