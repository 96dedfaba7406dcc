/*
 * Fixed event for an uploaded profile picture, recorded on the settings page with profile settings
 * as the referring section. It is built from constants alone, with no tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class ProfilePictureUploaded extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:settings");
        params.put("pd.content.referringSection", "profile settings");
        return params;
    }

    @Override
    public String getName() {
        return "profile picture uploaded";
    }
}
