/*
 * Builds the coach overview page event, whose only possible parameter is a referring section taken
 * from the screen the tracking state names. The referrer is compared with four activity classes by
 * canonical name, and a match picks a label. Anything else, including a null state or null refer,
 * leaves the map empty.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.activities.FeelingsActivity;
import com.ralnoto.tracker.legacy.activities.MeOverviewActivity;
import com.ralnoto.tracker.legacy.activities.NutritionActivity;
import com.ralnoto.tracker.legacy.activities.StressActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class CoachOverviewEvent extends AnalyticsParams {

    private final TrackingState trackingState;

    public CoachOverviewEvent (TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        if (trackingState != null){
            String refer = trackingState.getRefer();
            String referringSection = null;
            // Each comparison starts from the class name, so a null refer matches no branch
            // instead of throwing.
            if (MeOverviewActivity.class.getCanonicalName().equals(refer)){
                referringSection = "feature selection nav";
            } else if (NutritionActivity.class.getCanonicalName().equals(refer)) {
                referringSection = "nutrition";
            } else if (StressActivity.class.getCanonicalName().equals(refer)){
                referringSection = "stress";
            } else if (FeelingsActivity.class.getCanonicalName().equals(refer)){
                referringSection = "mind";
            }
            // Only a matched referrer is put, so an unknown screen never adds a null-valued entry.
            if (referringSection != null ){
                params.put("pd.content.referringSection", referringSection);
            }

        }

        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:coach overview";
    }
}
