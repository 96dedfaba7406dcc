/*
 * Describes viewing a device under settings and tracking devices and apps. The section and
 * referrer entries are fixed, and the device name comes from the tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ViewDevice extends AnalyticsParams {
    private final TrackingState state;

    public ViewDevice(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The device name goes in before the fixed entries, and only when a state exists. A null
        // state still yields the three constant entries.
        if (state != null) {
            params.put("pd.content.deviceName", state.getParams().getString("deviceName"));
        }
        params.put("pd.content.sectionL1", "settings");
        params.put("pd.content.sectionL2", "tracking devices and apps");
        params.put("pd.content.referringSection", "devices and apps");
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:settings:tracking devices and apps:view device";
    }
}
