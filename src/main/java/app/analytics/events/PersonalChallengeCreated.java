/*
 * Reports the creation of a personal challenge on the fourth creation step page. The challenge
 * name is taken from the tracking state under challengeName when a state exists.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class PersonalChallengeCreated extends AnalyticsParams {
    private final TrackingState state;

    public PersonalChallengeCreated(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.pageName", "contoso:fitlane:social overview:challenges:create challenge step 4");
        // Without a state, callers get a one-entry map holding only the page name.
        if (state != null) {
            params.put("pd.content.challengeName", state.getParams().getString("challengeName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "personal challenge created";
    }
}
