/*
 * Describes the account-deletion event with a fixed name. Each call builds a new map holding the
 * settings page name and platform settings as the referring section.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class AccountDeleted extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:settings");
        params.put("pd.content.referringSection", "platform settings");
        return params;
    }

    @Override
    public String getName() {
        return "account deleted";
    }
}
