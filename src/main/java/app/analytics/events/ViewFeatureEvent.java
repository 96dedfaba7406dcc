/*
 * Reports a main-feature view whose name ends with a short label chosen from the class name passed
 * in the tracking state, plus one fixed referring section.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.activities.MeOverviewActivity;
import com.ralnoto.tracker.legacy.activities.SettingsActivity;
import com.ralnoto.tracker.legacy.activities.SocialActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import app.sharing.ShareHelper;

import java.util.HashMap;
import java.util.Map;

public class ViewFeatureEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public ViewFeatureEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public String getName() {
    // The prefix is the result when there is no tracking state; with a state, the label is
    // appended to it.
    String actionNamePrefix = "view feature:";
    if (trackingState != null) {
      Bundle bundle = trackingState.getParams();
      // ACTION_NAME_SUFFIX must hold a canonical class name, which is compared in order with five
      // classes, and the first match appends its label. For example, MeOverviewActivity's name
      // gives "view feature:Me", and a match with the class that ShareHelper's singleton reports
      // at call time gives "view feature:Track".
      String actionNameSuffix = bundle.getString("ACTION_NAME_SUFFIX");

      if (MeOverviewActivity.class.getCanonicalName().equals(actionNameSuffix)) {
        actionNamePrefix += "Me";
      } else if (CoachChatActivity.class.getCanonicalName().equals(actionNameSuffix)) {
        actionNamePrefix += "Coach";
      } else if (ShareHelper.getInstance().getTargetClass().getCanonicalName().equals(actionNameSuffix)) {
        actionNamePrefix += "Track";
      } else if (SocialActivity.class.getCanonicalName().equals(actionNameSuffix)) {
        actionNamePrefix += "Social";
      } else if (SettingsActivity.class.getCanonicalName().equals(actionNameSuffix)) {
        actionNamePrefix += "Settings";
      } else {
        // This return is reached when the suffix matches none of the five classes, including a
        // null suffix, and it gives the same bare prefix a null tracking state gets below.
        return actionNamePrefix;
      }
    }
    return actionNamePrefix;
  }

  @Override
  public Map<String, Object> getParams() {
    // The tracking state plays no part here, so every call returns the one fixed entry.
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.referringSection", "feature selection nav");
    return paramsMap;
  }
}
