/*
 * Describes the event date page, three section levels deep under advice, events and programmes,
 * and event details. It adds the event name when the tracking state carries one.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class EventDatePage extends AnalyticsParams {
    private final TrackingState state;

    public EventDatePage(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "advice");
        params.put("pd.content.sectionL2", "events and programmes");
        params.put("pd.content.sectionL3", "event details");
        if (state != null) {
            // Checks for the EVENT_NAME key first, so a state without it leaves eventName out
            // instead of adding an entry for it.
            if (state.getParams().containsKey("EVENT_NAME")) {
                params.put("pd.content.eventName", state.getParams().getString("EVENT_NAME"));
            }
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:advice:events and programmes:event details:event date page";
    }
}
