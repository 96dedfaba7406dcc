/*
 * Reports an error under the fixed name error. It records the error type as network and a message
 * joined from two tracking-state values.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ErrorEvent extends AnalyticsParams {
    private final TrackingState state;

    public ErrorEvent(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if (state != null) {
            params.put("pd.content.errorType", "network");
            // The message is errorType, then a colon, then errorMessage; for example, type timeout
            // and message failed give timeout:failed.
            params.put("pd.content.errorMessage", state.getParams().getString("errorType")
                    + ":" + state.getParams().getString("errorMessage"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "error";
    }
}
