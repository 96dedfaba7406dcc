/*
 * Names the social overview page event. getParams returns null instead of a map, so the event
 * carries no parameters.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.Map;

public class SocialOverviewEvent extends AnalyticsParams {

    @Override
    public String getName () {
        return "examplecare:wellnessapp:social overview";
    }

    @Override
    public Map<String, Object> getParams () {
        return null;
    }

}
