/*
 * Fixed event for the tracking devices and apps settings page, under settings with app settings as
 * the referring section. The view-device event sits one level below it.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class TrackingDevicesApps extends AnalyticsParams {
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "settings");
        params.put("pd.content.referringSection", "app settings");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:settings:tracking devices and apps";
    }
}
