/*
 * Fixed event for the employee status page, one level below company information. sectionL1 is
 * settings, sectionL2 is company information, and the referring section is platform settings.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class EmployeeStatus extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "settings");
        params.put("pd.content.sectionL2", "company information");
        params.put("pd.content.referringSection", "platform settings");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:settings:company information:employee status";
    }
}
