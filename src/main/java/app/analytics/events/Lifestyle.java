/*
 * Fixed event for the lifestyle page within me overview, with health score as the referring
 * section. It takes no tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class Lifestyle extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "me overview");
        params.put("pd.content.referringSection", "health score");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:me overview:lifestyle";
    }
}
