/*
 * Builds the workout preview page event under track overview. It copies the activity name out of
 * the tracking state's Bundle and sets "workout cockpit" as the referrer when the state names
 * ActiveWorkoutFragment. Without a tracking state, only the section level is set.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.ActiveWorkoutFragment;

import java.util.HashMap;
import java.util.Map;

public class WorkoutPreviewEvent extends AnalyticsParams {

    private final TrackingState trackingState;

    public WorkoutPreviewEvent (TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams () {
        Map<String, Object> params = new HashMap<>();
        params.put("pd.content.sectionL1", "track overview");
        if (trackingState != null) {
            Bundle trackingStateParams = trackingState.getParams();
            // The activity name is put even when the Bundle lacks that key. In that case getString
            // returns null and the entry holds null.
            params.put("pd.content.activityName", trackingStateParams.getString("pd.content.activityName"));
            if (ActiveWorkoutFragment.class.getCanonicalName().equals(trackingState.getRefer())) {
                params.put("pd.content.referringSection", "workout cockpit");
            }
        }
        return params;
    }

    @Override
    public String getName () {
        return "examplecare:wellnessapp:track overview:workout preview";
    }

}
