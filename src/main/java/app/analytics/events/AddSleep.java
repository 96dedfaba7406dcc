/*
 * Fixed add-sleep event in the track overview section, reached from its navigation items. The same
 * two parameter values appear in the add-steps and choose-activity events.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class AddSleep extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "track overview");
        params.put("pd.content.referringSection", "track overview navigation items");

        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:track overview:add sleep";
    }
}
