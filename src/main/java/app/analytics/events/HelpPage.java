/*
 * Help page event with a fixed name and no parameters. The shared empty map it returns cannot be
 * modified.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.Collections;
import java.util.Map;

public class HelpPage extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        return Collections.emptyMap();
    }

    @Override
    public String getName() {
        return "contoso:fitlane:help";
    }
}
