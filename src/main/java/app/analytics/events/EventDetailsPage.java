/*
 * Describes the event details page, two section levels deep under advice and events and
 * programmes. The event name is added only when a tracking state is given and it holds EVENT_NAME.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class EventDetailsPage extends AnalyticsParams {
    private final TrackingState state;

    public EventDetailsPage(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "advice");
        params.put("pd.content.sectionL2", "events and programmes");
        // A null state or a missing key gives a map with just the two section entries.
        if (state != null) {
            if (state.getParams().containsKey("EVENT_NAME")) {
                params.put("pd.content.eventName", state.getParams().getString("EVENT_NAME"));
            }
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:advice:events and programmes:event details page";
    }
}
