/*
 * Fixed event for the events and programmes page under the advice section, with me overview as the
 * referring section. No tracking state is involved.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class EventsProgrammesPage extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "advice");
        params.put("pd.content.referringSection", "me overview");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:advice:events and programmes page";
    }
}
