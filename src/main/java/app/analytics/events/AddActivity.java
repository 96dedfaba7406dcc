/*
 * Fixed add-activity page event whose name repeats the page name string. It sets the track
 * overview section and the general tab as the referring section, and it reads no tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class AddActivity extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:track overview:add activity");
        params.put("pd.content.sectionL1", "track overview");
        params.put("pd.content.referringSection", "add activity general tab");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:track overview:add activity";
    }
}
