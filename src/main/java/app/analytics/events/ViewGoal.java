/*
 * Describes viewing a goal under coach overview and goals. The referring section comes from the
 * referring screen and, for the goals list, from the coach type carried in the tracking state.
 */
package app.analytics.events;

import com.norvolio.goalsList.ui.GoalsListActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;

import java.util.HashMap;
import java.util.Map;

public class ViewGoal extends AnalyticsParams {

    private final TrackingState state;

    public ViewGoal(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Nothing is recorded unless both the state and its referrer are non-null, so a missing
        // referrer gives an empty map.
        if (state != null && state.getRefer() != null) {
            String referringClassName = state.getRefer();
            String referringFragment = null;
            if (GoalsListActivity.class.getCanonicalName().equals(referringClassName)) {
                // From the goals list, the coachType string is matched against the string form of
                // each Category. A type that matches none of the three leaves the section null.
                String coachType = state.getParams().getString("coachType");
                if (Category.FENVERIA.getCategoryString().equals(coachType)) {
                    referringFragment = "my welbeing coach";
                } else if (Category.MOVEMENT.getCategoryString().equals(coachType)) {
                    referringFragment = "activities coach";
                } else if (Category.NUTRITION.getCategoryString().equals(coachType)) {
                    referringFragment = "nutrition coach";
                }
            } else if (CoachGoalsUnifiedViewActivity.class.getCanonicalName().equals(referringClassName)) {
                // When the goal is opened from the unified coach goals screen, the label is fixed
                // whatever the coach type.
                referringFragment = "add goal in goals home";
            }
            params.put("pd.content.sectionL1", "coach overview");
            params.put("pd.content.sectionL2", "goals");
            params.put("pd.content.referringSection", referringFragment);
            params.put("pd.content.goalName", state.getParams().getString("goalName"));
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:coach overview:goals:view goal";
    }
}
