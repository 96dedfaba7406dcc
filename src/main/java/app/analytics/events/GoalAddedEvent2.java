/*
 * Reports a goal being added, with the goal name, a page name and referring section chosen by
 * where the action came from, and a labelled goal category. The referrer string is compared in
 * turn with the canonical names of three screens, and the first match wins. An unmatched or null
 * referrer leaves out the page name and the referring section but keeps the goal name and
 * category.
 */
package app.analytics.events;

import android.os.Bundle;

import com.norvolio.goalsList.ui.GoalsListActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.coach.CoachGoalDetailsFragment;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;

import java.util.HashMap;
import java.util.Map;

public class GoalAddedEvent2 extends AnalyticsParams {
  private final TrackingState trackingState;

  public GoalAddedEvent2(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    // Requires a non-null tracking state with a non-null params bundle, because both are read here
    // without a check.
    String refer = trackingState.getRefer();
    final Bundle params = trackingState.getParams();
    String goalCategory = params.getString("goalCategory");
    String extraStr;
    Map<String, Object> paramsMap = new HashMap<>();
    String goalName = params.getString("goalName");
    paramsMap.put("pd.content.goalName", goalName);

    // From goal details, the referring section is whatever the caller stored under
    // referringSectionVariable, which is null if that key is absent.
    if (CoachGoalDetailsFragment.class.getCanonicalName().equals(refer)) {
      String pageName = "contoso:fabrikam:coach overview:goals:view goal";
      paramsMap.put("pd.content.pageName", pageName);
      extraStr = params.getString("referringSectionVariable");
      paramsMap.put("pd.content.referringSection", extraStr);
    } else if (CoachGoalsUnifiedViewActivity.class.getCanonicalName().equals(refer)) {
      String pageName = "contoso:fabrikam:coach overview:goals";
      paramsMap.put("pd.content.pageName", pageName);
      extraStr = "goals home";
      paramsMap.put("pd.content.referringSection", extraStr);
    } else if (GoalsListActivity.class.getCanonicalName().equals(refer)) {
      // The coach name comes from comparing the goal category with each Category string. For
      // example, the MOVEMENT string gives a page name ending in "coach overview:activities
      // coach", while an unknown or null category leaves it ending in "coach overview:".
      String coachName = null;
      if (Category.FENVERIA.getCategoryString().equals(goalCategory))
        coachName = "my wellbeing coach";
      else if (Category.MOVEMENT.getCategoryString().equals(goalCategory))
        coachName = "activities coach";
      else if (Category.NUTRITION.getCategoryString().equals(goalCategory))
        coachName = "nutrition coach";

      String pageName = coachName != null ?
          "contoso:fabrikam:coach overview:" + coachName :
          "contoso:fabrikam:coach overview:";
      paramsMap.put("pd.content.pageName", pageName);
      extraStr = "coach goals";
      paramsMap.put("pd.content.referringSection", extraStr);
    }

    // The FENVERIA match below ignores case, unlike the case-sensitive coach-name choice above, so
    // a differently cased FENVERIA string still becomes "my wellbeing" here even though it gets no
    // coach name.
    extraStr = goalCategory;
    // The FENVERIA category is reported as "my wellbeing", so it gives "my wellbeing goal"; others
    // pass through, and a null category gives "null goal".
    if (Category.FENVERIA.getCategoryString().equalsIgnoreCase(goalCategory))
      extraStr = "my wellbeing";
    paramsMap.put("pd.content.goalCategory", extraStr + " goal");

    return paramsMap;
  }

  @Override
  public String getName() {
    return "goal added";
  }
}
