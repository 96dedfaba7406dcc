/*
 * Describes the body info page event under me overview. Every parameter is constant, including the
 * referring section "body score components", so no tracking state is read.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class BodyInfoEvent extends AnalyticsParams {

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "me overview");
        params.put("pd.content.sectionL2", "body");
        params.put("pd.content.referringSection", "body score components");
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:me overview:body:body info";
    }
}
