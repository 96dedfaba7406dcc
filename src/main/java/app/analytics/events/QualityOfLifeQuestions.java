/*
 * Fixed event for the quality of life questions page, filed under me overview and its mind
 * subsection. It sets neither a page name nor a referring section.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class QualityOfLifeQuestions extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "me overview");
        params.put("pd.content.sectionL2", "mind");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:me overview:mind:quality of life questions";
    }
}
