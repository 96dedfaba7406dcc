/*
 * Reports viewing the likes of an activity, with section values and the activity name taken from
 * the tracking state when one is given.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.WorkoutListFragment;

import java.util.HashMap;
import java.util.Map;

public class ViewActivityLikesEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public ViewActivityLikesEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    // A null state yields an empty map; with a state, both section values and activityName are
    // added, the last one null if absent.
    if (trackingState != null) {
      paramsMap.put("pd.content.sectionL1", "track overview");
      paramsMap.put("pd.content.sectionL2", "view activity");
      Bundle params = trackingState.getParams();

      String activityName = params.getString("activityName");
      paramsMap.put("pd.content.activityName", activityName);
      String refer = trackingState.getRefer();
      // The referring section is added only when the referrer equals WorkoutListFragment's
      // canonical name; other referrers get no such key.
      if (WorkoutListFragment.class.getCanonicalName().equals(refer)) {
        paramsMap.put("pd.content.referringSection", "recent activties");
      }
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:track overview:view activity:likes";
  }
}
