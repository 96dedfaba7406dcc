/*
 * Builds the body overview page event, choosing the section level and referring section from the
 * screen that the tracking state names as the referrer. Parameters are added only for a non-null
 * state with a non-null refer; otherwise the map is empty.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.BodyInfoFragment;
import com.ralnoto.tracker.legacy.fragments.ManualEntryMenuFragment;
import com.ralnoto.tracker.legacy.fragments.MeDashboardFragment;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;

import java.util.HashMap;
import java.util.Map;

public class BodyOverviewEvent extends AnalyticsParams {

    private final TrackingState trackingState;

    public BodyOverviewEvent (TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        String referringSection = null;
        String sectionL1 = null;
        // The refer is checked for null here, so the branches below can call refer.equals
        // directly.
        if (trackingState != null && trackingState.getRefer() != null) {
            String refer = trackingState.getRefer();
            // MeDashboardFragment and UserHeaderFragment both map to "health score". Every matched
            // branch sets sectionL1 to "me overview".
            if (refer.equals(MeDashboardFragment.class.getCanonicalName()) || UserHeaderFragment.class.getCanonicalName().equals(refer)) {
                referringSection = "health score";
                sectionL1 = "me overview";
            } else if (refer.equals(ManualEntryMenuFragment.class.getCanonicalName())) {
                referringSection = "track home";
                sectionL1 = "me overview";
            } else if (refer.equals(BodyInfoFragment.class.getCanonicalName())) {
                referringSection = "body score components";
                sectionL1 = "me overview";
            }
            // Both keys are put even when no branch matched. A refer from an unlisted screen
            // therefore yields a map with two null-valued entries rather than an empty map.
            params.put("pd.content.sectionL1", sectionL1);
            params.put("pd.content.referringSection", referringSection);
        }
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:me overview:body";
    }
}
