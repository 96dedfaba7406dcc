/*
 * Fixed event for adding body values, placed under the body subsection of me overview. It sets no
 * page name or referring section and reads no state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class AddBodyValues extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "me overview");
        params.put("pd.content.sectionL2", "body");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:me overview:body:add body values";
    }
}
