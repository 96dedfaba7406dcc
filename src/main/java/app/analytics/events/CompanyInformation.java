/*
 * Fixed event for the company information settings page. It is filed under settings with platform
 * settings as the referring section and is built without any tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class CompanyInformation extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "settings");
        params.put("pd.content.referringSection", "platform settings");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:settings:company information";
    }
}
