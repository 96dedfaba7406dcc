/*
 * Fixed password-updated event, recorded against the privacy settings page with password change as
 * the referring section. It needs no tracking state and builds a new map on each call.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class PasswordUpdated extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:settings:privacy settings");
        params.put("pd.content.referringSection", "password change");
        return params;
    }

    @Override
    public String getName() {
        return "password updated";
    }
}
