/*
 * Builds the settings page event, whose one parameter is a referring section. It is set only when
 * the tracking state has a non-null refer; otherwise the map is empty.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.ProfilePagerFragment;

import java.util.HashMap;
import java.util.Map;

public class SettingsEvent extends AnalyticsParams {

    private TrackingState trackingState;

    public SettingsEvent (TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        if (trackingState != null && trackingState.getRefer() != null) {
            String refer = trackingState.getRefer();
            // A referrer of ProfilePagerFragment yields "me overview". Any other non-null referrer
            // falls back to "feature selection nav".
            params.put("pd.content.referringSection", ProfilePagerFragment.class.getCanonicalName().equals(refer) ? "me overview" :
                    "feature selection nav");
        }
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:settings";
    }
}
