/*
 * Reports a like on an activity, filling its parameters only when the like came from the workout
 * details screen.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ActivityLikedEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public ActivityLikedEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    if (trackingState != null) {
      String refer = trackingState.getRefer();
      // The referrer must equal WorkoutDetailsActivity's canonical class name; any other referrer,
      // a null one or a null state leaves the map empty.
      if (WorkoutDetailsActivity.class.getCanonicalName().equals(refer)) {
        paramsMap.put("pd.content.pageName", "contoso:fabrikam:track overview:view activity");
        Bundle bundle = trackingState.getParams();
        // Bundle.getString returns null when activityName is missing, and that null is stored as
        // the value.
        String activityName = bundle.getString("activityName");
        paramsMap.put("pd.content.activityName", activityName);
        paramsMap.put("pd.content.socialAction", "like");
      }
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "activity liked";
  }
}
